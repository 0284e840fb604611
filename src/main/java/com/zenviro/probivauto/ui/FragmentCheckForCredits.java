/*
 * Shows the stored credit balance and spends 15 credits per search. When the balance covers the
 * cost, the reduced balance is saved to BALANCE_PREF before MainActivity opens; otherwise a dialog
 * says credits are short. onResume re-reads the preference so the label and the cached balance
 * follow changes made elsewhere.
 */
package com.zenviro.probivauto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenviro.probivauto.R;
import com.zenviro.probivauto.ui.dialogs.ToastDialog;
import com.zenviro.probivauto.ui.main.MainActivity;

public class FragmentCheckForCredits extends Fragment {

    private TextView balance_info;
    private LinearLayout search;
    private int balance;

    public static FragmentCheckForCredits newInstance(){
        return new FragmentCheckForCredits();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_check_for_credits, container, false);

        balance_info = root.findViewById(R.id.balance_info);
        search = root.findViewById(R.id.search);

        balance =  getActivity().getSharedPreferences("BALANCE_PREF", Context.MODE_PRIVATE).getInt("BALANCE", 0);
        balance_info.setText("Ваш баланс: "+balance+" кредит(-ов/-а)");

        search.setOnClickListener(v -> {

            // For example, 20 credits become 5 and the search opens, while 14 credits shows the
            // dialog and changes nothing.
            if(balance>=15){
                balance-=15;
                // The label is not updated here; it catches up in onResume when the user comes
                // back.
                getActivity().getSharedPreferences("BALANCE_PREF", Context.MODE_PRIVATE).edit().putInt("BALANCE", balance).apply();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }else{
                ToastDialog.getInstance(getContext(), "Очень жаль!", "Видимо кредитов на аккаунте не достаточно, чтобы осуществить поиск");
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Overwrites the cached balance as well as the label, so a credit earned on another screen
        // counts toward the next search.
        balance =  getActivity().getSharedPreferences("BALANCE_PREF", Context.MODE_PRIVATE).getInt("BALANCE", 0);
        balance_info.setText("Ваш баланс: "+balance+" кредит(-ов/-а)");
    }
}
