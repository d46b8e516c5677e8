package android.databinding;

/**
 * The build's binding component, which the data binding compiler would generate: the app's
 * layouts use only static binding adapters, so it supplies none.
 */
public interface DataBindingComponent {
}
