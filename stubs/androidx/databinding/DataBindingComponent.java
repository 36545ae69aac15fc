// Stand-in for the data binding component type that the data binding processor generates (the
// runtime and processor are not served here). The app's bindings have no adapters that need one.
package androidx.databinding;

public interface DataBindingComponent {
}
