package com.solnebex.kapchatsdk.interfaces;

import com.solnebex.kapchatsdk.KapchatMessageList;

import java.util.ArrayList;

public interface IkapchatMessages {
    void getMessageList(ArrayList<KapchatMessageList> messageLists);

    void updateMessageList(Boolean sendingUpdate, ArrayList<KapchatMessageList> updateLists);

    void clearMessages(Boolean sendingUpdate);

    void clearMultiple(Boolean sendingUpdate, ArrayList<String> stanzaId);

    void getPaginationList(ArrayList<KapchatMessageList> messageLists);

    void readMessageList(int count);
}
