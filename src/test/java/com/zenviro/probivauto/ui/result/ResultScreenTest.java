package com.zenviro.probivauto.ui.result;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResultScreenTest extends AppTestBase {

    private SearchActivity search(String query) {
        return Robolectric.buildActivity(SearchActivity.class,
                searchIntent("search").putExtra("vin", query.length() == 17).putExtra("searchInfo", query))
                .setup().get();
    }

    private static String text(SearchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void vinSearchFillsEveryCard() {
        SearchActivity activity = search("XTA210990Y2765432");
        idleUntil(() -> activity.findViewById(R.id.progressBar_osago).getVisibility() == View.GONE
                && ((RecyclerView) activity.findViewById(R.id.photos)).getAdapter() != null);
        assertEquals("ВАЗ 21099", text(activity, R.id.mark_or_model));
        assertEquals("Петров Сергей", text(activity, R.id.fio));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.dtps)).getAdapter().getItemCount());
        assertEquals("2021-01-01", text(activity, R.id.date_to));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.declare_list)).getAdapter().getItemCount());
        assertEquals("АО СОГАЗ", text(activity, R.id.company));
    }
}
