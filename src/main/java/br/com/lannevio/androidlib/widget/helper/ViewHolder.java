/*
 * Caches child views looked up by id in a SparseArray kept as the parent view's tag, so repeated
 * lookups skip findViewById.
 */
package br.com.lannevio.androidlib.widget.helper;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View v, int id) {
        SparseArray<View> holder = (SparseArray<View>) v.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            v.setTag(holder);
        }

        View childView = holder.get(id);
        if (childView == null) {
            // An id that is not found stores null, so it is searched again on the next call.
            childView = v.findViewById(id);
            holder.put(id, childView);
        }

        return (T) childView;
    }
}
