package androidx.databinding;

/**
 * Written by the data-binding compiler in every app: it would hold a getter for each class that
 * declares instance binding adapters. This app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
