/*
 * Lists saved and newly added cards, keeps selectedCard pointing at the card flagged as selected,
 * and turns that card into payment request fields. The fragment shares cardMethodList with its
 * adapter, so every change is followed by the matching notify call. The adapter is created in
 * onCreateView, so setCardsList and getCardDetails depend on the view having been created first.
 */
package com.welririx.views.fragments.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.CardMethodAdapter;
import com.welririx.interfaces.DataCallbackListenerTemplate;
import com.welririx.interfaces.OnItemClickListener;
import com.welririx.models.PaymentMethodModel;
import com.welririx.utils.Constants;
import com.welririx.utils.RecyclerViewTouchHandler;
import com.welririx.views.dialogs.AddNewCardDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardFragment extends Fragment implements View.OnClickListener, Constants, OnItemClickListener, DataCallbackListenerTemplate<PaymentMethodModel.CardMethod> {

	private CardMethodAdapter cardMethodAdapter;
	/**
	 * Index into cardMethodList; -1 means no card is selected, and getCardDetails then returns
	 * null.
	 */
	private int selectedCard = -1;
	private List<PaymentMethodModel.CardMethod> cardMethodList = new ArrayList<>();

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_card, container, false);
		RecyclerView recyclerViewCard = rootView.findViewById(R.id.rv_payment_card);
		rootView.findViewById(R.id.tv_payment_card_add).setOnClickListener(this);

		cardMethodAdapter = new CardMethodAdapter(this.cardMethodList, getContext());
		recyclerViewCard.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerViewCard.setItemAnimator(null);
		recyclerViewCard.setAdapter(cardMethodAdapter);

		RecyclerViewTouchHandler cardTouchHandler = new RecyclerViewTouchHandler(getContext(), recyclerViewCard);
		cardTouchHandler.setOnClickListener(this);
		return rootView;
	}

	/**
	 * Removes all rows, then inserts each card one by one. If several incoming cards are flagged
	 * as selected, the last one's index is kept.
	 */
	public void setCardsList(List<PaymentMethodModel.CardMethod> cardsList) {
		int prevSize = this.cardMethodList.size();
		cardMethodList.clear();
		cardMethodAdapter.notifyItemRangeRemoved(0, prevSize);
		selectedCard = -1;
		for (int i=0; i<cardsList.size(); i++) {
			PaymentMethodModel.CardMethod cardMethod = cardsList.get(i);
			cardMethodList.add(cardMethod);
			if (cardMethod.isCardSelected()) {
				selectedCard = i;
			}
			cardMethodAdapter.notifyItemInserted(i);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_payment_card_add:
				AddNewCardDialog addNewCardDialog = new AddNewCardDialog(getContext(), R.style.no_bkg_full_scr);
				addNewCardDialog.setDataCallbackListener(this);
				addNewCardDialog.show();
				break;
		}
	}

	/**
	 * Adds fields to the given object and returns that same object. The number goes in only when
	 * it is longer than 4 characters, and the name only together with it. An expiry such as
	 * "08/27" becomes month "08" and year "27".
	 */
	public JSONObject getCardDetails(JSONObject jsonObject) throws JSONException {
		if (selectedCard < 0) {
			return null;
		}

		PaymentMethodModel.CardMethod cardOb = cardMethodList.get(selectedCard);

		if (cardOb.isSaveCard()) {
			jsonObject.put("save", 1);
		}

		String cardNo = cardOb.getCardNumber();
		if (cardNo != null && !cardNo.equals("")) {
			if (cardNo.length() > 4) {
				jsonObject.put("card[number]", cardNo);
				String cardName = cardOb.getCardName();
				if (cardName != null && !cardName.equals("")) {
					jsonObject.put("card[name]", cardName);
				}
			}
		}

		String expiry = cardOb.getExpiryDate();
		if (expiry != null && !expiry.equals("")) {
			jsonObject.put("card[expiry_month]", expiry.split("/")[0]);
			jsonObject.put("card[expiry_year]", expiry.split("/")[1]);
		}
		String cvv = cardOb.getCvvNo();
		if (cvv != null && !cvv.equals("")) {
			jsonObject.put("card[cvv]", cvv);
		} else { // Fall back to the CVV entered in the card list
			cvv = cardMethodAdapter.getCvv();
			if(cvv!=null && !cvv.equals("")){
				jsonObject.put("card[cvv]", cvv);
			}
		}

		String token = cardOb.getToken();
		if (token != null && !token.equals("")) {
			jsonObject.put("token", token);
		}

		jsonObject.put("method", "card");
		return jsonObject;
	}

	@Override
	public void onDataReceived(PaymentMethodModel.CardMethod cardMethod) {
		cardMethodList.add(cardMethod);
		if (cardMethod.isCardSelected()) {
			if (selectedCard >= 0) {
				cardMethodList.get(selectedCard).setCardSelected(false);
				cardMethodAdapter.notifyItemChanged(selectedCard);
			}
			selectedCard = cardMethodList.size() - 1;
			cardMethodAdapter.notifyItemInserted(selectedCard);
		} else {
			cardMethodAdapter.notifyItemInserted(cardMethodList.size() - 1);
		}
	}

	@Override
	public void onClick(RecyclerView recyclerView, View view, int position) {
		switch (recyclerView.getId()) {
			case R.id.rv_payment_card:
				cardMethodList.get(position).setCardSelected(true);
				cardMethodAdapter.notifyItemChanged(position);
				if (selectedCard >= 0 && selectedCard != position) {
					cardMethodList.get(selectedCard).setCardSelected(false);
					cardMethodAdapter.notifyItemChanged(selectedCard);
				}
				selectedCard = position;
				break;
		}
	}
}
