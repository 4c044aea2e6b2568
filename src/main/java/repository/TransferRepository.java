package repository;

import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.server.data.JsonTransferWallet;

import base.BaseRepository;

/** The transfer screen's requests report here; a finished transfer lands in resultLiveData. */
public class TransferRepository extends BaseRepository {

    public final MutableLiveData<JsonTransferWallet> resultLiveData = new MutableLiveData<>();
}
