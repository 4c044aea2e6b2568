package withdrawaldata;

import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.server.data.JsonWithdrawal;

import base.BaseRepository;

/** The withdrawal screen's requests report here; a submitted withdrawal lands in responseLiveData. */
public class WithdrawalRepository extends BaseRepository {

    public final MutableLiveData<JsonWithdrawal> responseLiveData = new MutableLiveData<>();
}
