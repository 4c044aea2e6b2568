package repository;

import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.server.data.JsonTransferWallet;

import base.BaseRepository;

public class TransferRepository extends BaseRepository {

    public final MutableLiveData<JsonTransferWallet> resultLiveData = new MutableLiveData<>();
}
