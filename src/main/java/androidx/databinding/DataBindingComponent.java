package androidx.databinding;

/**
 * The app's binding adapters are all static, so the component offers no getters.
 */
public interface DataBindingComponent {
}
