// Stand-in for the androidx.databinding runtime's Observable (data binding's runtime is not served
// to this build): an object whose property changes can be listened to by a binding.
package androidx.databinding;

public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {

        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
