package repository;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;

import com.evneren.hfiveasia.server.data.JsonRegister;
import com.evneren.hfiveasia.server.data.JsonRegisterOtp;

public class RegisterRepository extends BaseRepository {

    public final MutableLiveData<JsonRegister> registerResult = new MutableLiveData<>();

    public final MutableLiveData<JsonRegisterOtp> otpResult = new MutableLiveData<>();
}
