/*
 * Shows the saved cards passed in through the fragment arguments as a list and hands the chosen
 * card back to the calling activity as an OK result. onCreate reads the arguments, so the card
 * list exists before onViewCreated builds the list view. The adapter then reports through
 * onSelectCard: onSelect only redraws the list, and onPay checks the security code and finishes
 * the activity. The "add new card" row either forwards to the host JuspayCardListActivity or is
 * hidden, depending on the show_add_card argument.
 */
package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.activity.JuspayCardListActivity;
import com.welririx.juspay.adapter.JuspayCardAdapter;
import com.welririx.juspay.model.Card;

import java.util.ArrayList;

public class JuspayCardsFragment extends NewBaseFragment implements View.OnClickListener{

    private boolean showAddCard,sodexo;
    private String payableAmount;

    private RecyclerView recyclerView;
    private ArrayList<Card> cards;

    private JuspayCardAdapter cardAdapter = new JuspayCardAdapter();

    private TextView textTitle;

    /**
     * Callbacks the adapter fires for a row; the adapter keeps its own selection index, so
     * onSelect only has to refresh what is drawn.
     */
    private JuspayCardAdapter.OnSelectCard onSelectCard =new JuspayCardAdapter.OnSelectCard() {
        @Override
        public void onSelect(Card card) {
            // Posting queues the refresh to run after the current event has been handled, not in
            // the middle of it.
            recyclerView.post(()->{
                cardAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onPay(Card card) {

            // A null card is ignored, so the activity stays open.
            if(card!=null) {
                // CVV must have at least 3 digits
                if (card.getCardSecurityCode().length() < 3) {
                    showToast(getString(R.string.validation_cvv));
                } else {
                    // The card goes back under "selected_card" together with the sodexo flag, so
                    // the caller can tell which card list the result came from.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_card", card);
                    bundle.putBoolean("sodexo",sodexo);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                }
            }
        }
    };

    public static Fragment newInstance(Bundle bundle) {
        JuspayCardsFragment fragment = new JuspayCardsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();

    }

    /**
     * The arguments are read without checking for null, so this fragment must always be created
     * through newInstance with a bundle.
     */
    private void initArguments(){
        Bundle bundle =getArguments();
        // sodexo defaults to false and show_add_card defaults to true. "cards" has no default, and
        // initComponent calls size() on it, so callers must always supply that list.
        sodexo=bundle.getBoolean("sodexo",false);
        payableAmount = bundle.getString("payable_amount");
        cards = bundle.getParcelableArrayList("cards");
        showAddCard = bundle.getBoolean("show_add_card",true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_juspay_cards, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view){

        if(showAddCard){
            view.findViewById(R.id.text_add_new_card).setOnClickListener(this);
        }else{
            view.findViewById(R.id.text_add_new_card).setVisibility(View.GONE);
        }
        view.findViewById(R.id.text_close).setOnClickListener(this);

        textTitle = view.findViewById(R.id.text_title);

        // An empty list leaves the title as the layout sets it. A single card gets the singular
        // wording.
        if(cards.size()==1) {
            textTitle.setText("Saved card");
        }else if(cards.size()>1) {
            textTitle.setText("Saved cards");
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        cardAdapter.setOnCardClick(onSelectCard);
        recyclerView.setAdapter(cardAdapter);
        cardAdapter.setCards(cards);

        // With exactly one card, index 0 is preselected and onSelect is fired so the row shows as
        // selected straight away.
        if(cards.size()==1) {
            cardAdapter.selectedIndex=0;
            onSelectCard.onSelect(cards.get(0));
        }

        cardAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null)
            return;

        switch (v.getId()){
            // The cast requires the host activity to be a JuspayCardListActivity.
            case R.id.text_add_new_card:
                ((JuspayCardListActivity)getActivity()).addNewCardClick();
                break;

            case R.id.text_close:
                getActivity().onBackPressed();
                break;

        }
    }
}
