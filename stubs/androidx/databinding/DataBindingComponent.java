// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served here): the
// marker interface the databinding compiler fills with binding adapters. The app declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
