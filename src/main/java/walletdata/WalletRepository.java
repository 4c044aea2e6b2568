/*
 * A BaseRepository with nothing added, used by WalletViewModel.
 */
package walletdata;

import base.BaseRepository;

public class WalletRepository extends BaseRepository {
}
