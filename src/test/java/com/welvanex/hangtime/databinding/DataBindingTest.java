/*
 * Checks the data-binding layer both by reflection and by direct use. The first test walks every
 * layout tag registered in DataBinderMapperImpl and inflates each one under the qualifier its
 * folder implies. It binds null or minimal variables and records which view fields were filled, so
 * a field counts as missing only if no folder ever filled it. The second test binds real view
 * models and checks that later changes reach the views after executePendingBindings.
 */
package com.welvanex.hangtime.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.AppTest;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.Emote;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.viewmodel.AvatarViewModel;
import com.welvanex.hangtime.viewmodel.EmoteViewModel;
import com.welvanex.hangtime.viewmodel.activity.DigitalTicketViewModel;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The data-binding layouts against their hand-written bindings: every tag the mapper knows
 * inflates through DataBindingUtil into its binding, binds with its variables, and fills each
 * view field in at least one folder; and a view model's change reaches its views.
 */
public class DataBindingTest extends AppTest {

    /**
     * Wraps the application in AppTheme so themed attributes in the layouts resolve; it is built
     * after setQualifiers so each inflation uses the current configuration.
     */
    private static Context context() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyMappedLayoutBinds() throws Exception {
        // The tag table comes from the mapper's private static sKeys field; its keys look like
        // "layout-land/x_0" and its values are layout ids.
        Field keys = Class.forName("com.welvanex.hangtime.DataBinderMapperImpl$InnerLayoutIdLookup").getDeclaredField("sKeys");
        keys.setAccessible(true);
        Map<String, Integer> tags = (Map<String, Integer>) keys.get(null);
        // The tag count is pinned, so adding or removing a binding layout means updating 64 here.
        assertEquals(64, tags.size());
        Set<String> unfilled = new HashSet<>();
        Set<String> filled = new HashSet<>();
        for (Map.Entry<String, Integer> e : tags.entrySet()) {
            // "layout-land/x_0" is inflated under the land qualifier, "layout-ko/x_0" under ko.
            String folder = e.getKey().substring(0, e.getKey().indexOf('/'));
            // Folder to qualifier: layout-land maps to land, layout-ko to ko-port, and anything
            // else to en-port, so "layout/x_0" inflates as en-port.
            RuntimeEnvironment.setQualifiers(folder.equals("layout-land") ? "land" : folder.equals("layout-ko") ? "ko-port" : "en-port");
            Context ctx = context();
            ViewDataBinding b = DataBindingUtil.inflate(LayoutInflater.from(ctx), e.getValue(), new FrameLayout(ctx), false);
            // The class-name suffix shows which variant was inflated; a "layout-ko" tag must give
            // a class ending in KoImpl, so a wrong qualifier surfaces here.
            String suffix = folder.equals("layout") ? "BindingImpl" : folder.equals("layout-land") ? "LandImpl" : "KoImpl";
            assertTrue(e.getKey() + " gave " + b.getClass(), b.getClass().getSimpleName().endsWith(suffix));
            // The emote adapter needs an emote; every other binding must take a null view model.
            b.setVariable(33, e.getValue() == R.layout.view_item_emote
                    ? new EmoteViewModel(ctx, new Emote(R.drawable.ic_emoji_heart), null) : null);
            b.setVariable(50, null);
            // Running the pending bindings at once exercises the binding code with these variables
            // before the fields are read.
            b.executePendingBindings();
            // Public fields are read from the superclass, the binding type shared by the folder
            // variants; only View fields and nested-binding fields are tallied.
            for (Field f : b.getClass().getSuperclass().getFields()) {
                if (!View.class.isAssignableFrom(f.getType()) && !ViewDataBinding.class.isAssignableFrom(f.getType())) continue;
                String name = f.getDeclaringClass().getSimpleName() + "." + f.getName();
                (f.get(b) == null ? unfilled : filled).add(name);
            }
        }
        // Removing every name that was filled in any folder leaves only fields null everywhere, so
        // a view present only in landscape still passes.
        unfilled.removeAll(filled);
        assertTrue("never found: " + unfilled, unfilled.isEmpty());
    }

    @Test
    public void viewModelChangeReachesView() {
        Context ctx = context();
        ActivityDigitalTicketBinding ticket = ActivityDigitalTicketBinding.inflate(LayoutInflater.from(ctx));
        DigitalTicketViewModel ticketModel = new DigitalTicketViewModel(ctx, null, null, 1, "");
        ticket.setViewModel(ticketModel);
        ticket.executePendingBindings();
        // With no error set the error view starts GONE; after the error is set and notifyChange is
        // called, the next executePendingBindings must show the text and make the view VISIBLE.
        assertEquals(View.GONE, ticket.activityTicketError.getVisibility());
        ticketModel.error.set("Wrong code");
        ticketModel.notifyChange();
        ticket.executePendingBindings();
        assertEquals("Wrong code", ticket.activityTicketError.getText().toString());
        assertEquals(View.VISIBLE, ticket.activityTicketError.getVisibility());

        ViewItemAvatarBinding row = ViewItemAvatarBinding.inflate(LayoutInflater.from(ctx));
        User user = new User();
        user.id = "1";
        user.username = "ann";
        AvatarViewModel avatar = new AvatarViewModel(ctx, user, null);
        row.setViewModel(avatar);
        row.executePendingBindings();
        assertEquals("ann", row.userItemName.getText().toString());
        User other = new User();
        other.id = "2";
        other.username = "bob";
        // setUser on the same view model, not a new model, must update the bound name from ann to
        // bob.
        avatar.setUser(other);
        row.executePendingBindings();
        assertEquals("bob", row.userItemName.getText().toString());
    }
}
