/*
 * Gives the shared BaseViewModel machinery an AuthRepository, created once per view model and also
 * reachable directly.
 */
package auth;

import base.BaseRepository;
import base.BaseViewModel;

import repository.AuthRepository;

public class AuthViewModel extends BaseViewModel {

    public final AuthRepository repository = new AuthRepository();

    @Override
    public BaseRepository getRepository() {
        return repository;
    }
}
