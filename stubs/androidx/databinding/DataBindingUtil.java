// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime, not served here). The
// layout -> binding map that the databinding compiler would generate is the app's own
// com.velritia.collagemaker.DataBinderMapperImpl, named here as the generated
// androidx.databinding.DataBinderMapperImpl would name it.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velritia.collagemaker.DataBinderMapperImpl;

public class DataBindingUtil {

    private static final DataBinderMapperImpl sMapper = new DataBinderMapperImpl();

    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }

    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // Attached: inflate returns the parent, the layout's root is its last child.
        View root = useChildren ? parent.getChildAt(parent.getChildCount() - 1) : view;
        // When the layout adds several children, as a merge root does, this stub binds only the
        // last of them; the library binds all of the added views together.
        return bind(bindingComponent, root, layoutId);
    }
}
