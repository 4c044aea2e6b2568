package walletdata;

import base.BaseRepository;

/** The wallet tab's requests report here. */
public class WalletRepository extends BaseRepository {
}
