package repository;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;

import com.evneren.hfiveasia.server.data.JsonForgotPassword;
import com.evneren.hfiveasia.server.data.JsonGetKey;
import com.evneren.hfiveasia.server.data.JsonMasterData;

public class AuthRepository extends BaseRepository {

    /** Startup results of this launch; the next screen opens once both are in. */
    public JsonMasterData masterData;

    public JsonGetKey key;

    public final MutableLiveData<JsonForgotPassword> forgotPasswordResult = new MutableLiveData<>();
}
