/*
 * Checks that the adapter's ViewHolder finds a child of its root by id and returns it already
 * typed as a TextView. It also checks that getView() with no id gives the root itself, and that an
 * id no child has gives null.
 */
package com.solrovex.core.adapder;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    @Test
    public void viewHolderFindsTypedChildrenAndKeepsTheRootAtZero() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView name = new TextView(root.getContext());
        // Any id works here; 43 is the id no child has.
        name.setId(42);
        root.addView(name);

        BaseListAdapter.ViewHolder holder = new BaseListAdapter.ViewHolder(root, null);
        TextView found = holder.getView(42);

        assertSame(name, found);
        assertSame(root, holder.getView());
        assertNull(holder.getView(43));
    }
}
