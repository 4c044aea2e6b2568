/*
 * Gives a screen access to its view model's repository, so the screen can observe that
 * repository's loading state.
 */
package base;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {

    public abstract BaseRepository getRepository();
}
