/*
 * Lists saved cards and highlights the one at selectedIndex, which starts at the first position.
 * Every view holder shares one callback. A selection at a new index updates selectedIndex and
 * notifies OnSelectCard, and a pay tap forwards the card to its onPay. Call setCards and
 * setOnCardClick before the list is shown, because binding and the callbacks read both.
 */
package com.welririx.juspay.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.viewholder.CardViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JuspayCardAdapter extends RecyclerView.Adapter<CardViewHolder> {


  public int selectedIndex = 0;
  private List<Card> cards = new ArrayList<>();
  private OnSelectCard onSelectCard;
  private CardViewHolder.OnCardCheckedChange onCardChangeListener = new CardViewHolder.OnCardCheckedChange() {

    @Override
    public void onCardPayClick(Card card) {
      onSelectCard.onPay(card);
    }

    @Override
    public void onCardChange(int index, Card card, boolean isSelected) {
      // An unchecked event, or a repeated selection of the current index, leaves the state and the
      // listener untouched.
      if (isSelected && selectedIndex != index) {
        selectedIndex = index;
        if (onSelectCard != null) {
          onSelectCard.onSelect(card);
        }
      }
    }
  };

  public void setCards(List<Card> cards) {
    this.cards = cards;
  }

  public void setOnCardClick(OnSelectCard onSelectCard) {
    this.onSelectCard = onSelectCard;
  }

  @NonNull
  @Override
  public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_juspay_card, parent, false),onCardChangeListener);
  }

  @Override
  public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
    holder.bindData(cards.get(position), selectedIndex == position);
  }

  @Override
  public int getItemCount() {
    return cards.size();
  }

  public interface OnSelectCard {
    void onSelect(Card card);
    void onPay(Card card);
  }

}
