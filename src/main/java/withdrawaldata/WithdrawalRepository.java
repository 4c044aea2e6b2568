/*
 * Holds the withdrawal response in LiveData, in addition to what BaseRepository provides.
 */
package withdrawaldata;

import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.server.data.JsonWithdrawal;

import base.BaseRepository;

public class WithdrawalRepository extends BaseRepository {

    public final MutableLiveData<JsonWithdrawal> responseLiveData = new MutableLiveData<>();
}
