/*
 * Checks the app's custom views under Robolectric. It covers how MaskedEditText reshapes typed
 * text to its mask, that an AdsAdapter row bound to an offer without images no longer shows the
 * previous photo, that GradientTextView in an ad row gets a linear gradient shader, and that the
 * photo item lays out square.
 */
package com.zenviro.probivauto.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.LinearGradient;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;
import com.zenviro.probivauto.model.ListOffer;
import com.zenviro.probivauto.ui.adapters.AdsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

public class ViewsTest extends AppTestBase {

    /**
     * Inflates the view without a parent and measures it at exactly 200 px wide with unlimited
     * height, so sizes can be read without attaching it to a window.
     */
    private static View laidOut(SearchActivity activity, int layout) {
        View root = LayoutInflater.from(activity).inflate(layout, null);
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    @Test
    public void maskedEditTextFormatsTypedTextByItsMask() {
        MaskedEditText field = new MaskedEditText(context(), null, "A999AA");
        // Example for mask A999AA: in "1А2Б3ВГД7" the leading 1 is dropped, А fills the letter
        // slot, Б, В, Г and Д are dropped while digits are due, and 2, 3, 7 fill the digit slots.
        // The two letter slots left over become spaces. Input beyond the mask is cut off, and
        // empty text stays empty instead of being padded.
        String[][] cases = {
                {"А123ВС", "А123ВС"},
                {"А12", "А12   "},
                {"1А2Б3ВГД7", "А237  "},
                {"А123ВС99", "А123ВС"},
                {"", ""}};
        for (String[] c : cases) {
            field.setText(c[0]);
            assertEquals(c[0], c[1], field.getText().toString());
        }
    }

    @Test
    public void offerRowWithoutImagesDropsTheRecycledPhoto() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListOffer withPhoto = new ListOffer();
        withPhoto.setImages(server.baseUrl() + "img/car.png");
        AdsAdapter adapter = new AdsAdapter(activity, Arrays.asList(withPhoto, new ListOffer()), activity);
        // One holder is bound to both rows, as a RecyclerView does when it recycles a row.
        AdsAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView photo = row.itemView.findViewById(R.id.item_photo);
        adapter.onBindViewHolder(row, 0);
        idleUntil(() -> {
            // Picasso hands its results over in batches, after a delay on the host's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // 32 is the width the served picture is expected to give. The loop ends only once that
            // photo is on screen.
            return photo.getDrawable().getIntrinsicWidth() == 32;
        });
        // The second offer has no images set.
        adapter.onBindViewHolder(row, 1);
        // Idles again so that any delivery still pending for the first row would land before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // A 64-wide drawable shows, so the recycled row no longer holds the 32-wide photo.
        assertEquals(64, photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void layoutViewsDrawAGradientAndStaySquare() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View ad = laidOut(activity, R.layout.ads_item);
        // The shader is checked after laidOut has run measure and layout.
        assertTrue(((GradientTextView) ad.findViewById(R.id.description_car)).getPaint().getShader() instanceof LinearGradient);
        View photo = laidOut(activity, R.layout.photos_auto_item).findViewById(R.id.photo_auto);
        assertTrue(photo.getMeasuredWidth() > 0);
        // With the parent fixed at 200 px wide, the photo's measured height must equal its
        // measured width.
        assertEquals(photo.getMeasuredWidth(), photo.getMeasuredHeight());
    }
}
