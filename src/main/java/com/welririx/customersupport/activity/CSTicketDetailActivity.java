/*
 * Shows one past support ticket for an order and lets the user follow it up in chat. The ticket
 * comes from the "cs_past_ticket" extra. The title and message template come from the
 * ticket-detail workflow of the stored CS machine, with "{ticketid}" filled from the ticket. The
 * follow-up button starts a chat seeded with the ticket id, order id and title, then logs the
 * follow-up.
 */
package com.welririx.customersupport.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSTicket;
import com.welririx.customersupport.model.CSTicketWorkFlow;
import com.welririx.events.CSEvents;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

public class CSTicketDetailActivity extends NewBaseActivity {


    private CSTicketWorkFlow ticketWorkFlow;
    private CSTicket csPastTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() inside initArguments does not end onCreate. The toolbar and initComponent
        // need both csPastTicket and ticketWorkFlow, so onCreate returns early without them.
        initArguments();
        super.onCreate(savedInstanceState);
        if (csPastTicket == null || ticketWorkFlow == null) {
            finish();
            return;
        }
        setContentView(R.layout.layout_cs_ticket_detail);
        initToolBar("Order ID: #" + csPastTicket.getOrder_id());
        initComponent();
    }

    private void initComponent() {
        TextView text_question = findViewById(R.id.text_question);
        TextView text_answer = findViewById(R.id.text_answer);


        text_question.setText(ticketWorkFlow.getTitle());

        // A null ticket id replaces the placeholder with "". For example, "Ticket {ticketid}
        // raised" with ticket "K1" becomes "Ticket K1 raised".
        String message = ticketWorkFlow.getText().replace("{ticketid}", csPastTicket.getKapture_ticket() != null ? csPastTicket.getKapture_ticket() : "");

        text_answer.setText(UtilityMethods.fromHtml(message));


        // Built once, so the chat always opens with three lines: ticket id, order id, then the
        // ticket title.
        final String ticketText = "TicketId # " + (csPastTicket.getKapture_ticket() != null ? csPastTicket.getKapture_ticket() : "") + "\nOrderId # " + csPastTicket.getOrder_id() + "\n" + csPastTicket.getTitle();
        findViewById(R.id.btn_follow_up).setOnClickListener(view -> {

            UtilityMethods.startKapChatFlow(CSTicketDetailActivity.this, ticketText);
            // The follow-up event is logged after the chat flow is started.
            CSEvents.onPastTicketFollowUp(this, csPastTicket);

        });


    }


    private void initArguments() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            csPastTicket = args.getParcelable("cs_past_ticket");
        }


        CSMachine csMachine = WelriRixPreference.getCSMachine();

        if (csMachine != null) {
            ticketWorkFlow = csMachine.getTicket_detail();
        } else {
            // This finish leaves ticketWorkFlow null, so the check in onCreate returns before any
            // view is touched.
            finish();
        }
    }


}
