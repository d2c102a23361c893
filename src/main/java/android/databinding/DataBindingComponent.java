package android.databinding;

/**
 * The component interface that the data binding compiler writes for each app; this app binds no
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
