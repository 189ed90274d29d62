/*
 * Lists every analytics event the SDK can log, each paired with a context string that forms the
 * logged event name. eventName builds the base name by passing the context to EventNamePrefix
 * after the "upi:turbo_" prefix. The overload then adds an underscore and the action verb.
 * AnalyticEventFlow calls the overload with each action it logs. AnalyticsUtil uses the base name
 * for error_log.
 */
package com.razorpay.upi

import common.EventNamePrefix

enum class AnalyticEvent(val context: String) {
  /**
   * AnalyticEventFlow.logEvent returns before tracking when the event is ignore, so this context
   * never reaches Lumberjack.
   */
  ignore("ignore"),
  sdk_init("init"),
  get_sim_details("get:sim:details"),
  register("register"),
  axis_sdk("axis:sdk"),
  callback_url("callback:url"),
  bank_list("get:bank:list"),
  bank_account("get:bank:account:list"),
  get_vpa_fetch("vpa:fetch"),
  link_vpa("link:vpa"),
  create_vpa("create:vpa"),
  set_pin("set:pin"),
  reset_pin("reset:pin"),
  change_pin("change:pin"),
  check_available_vpa("check:vpa"),
  deregister("deregister"),
  self_transfer("self:transfer"),
  send_money_to_account("send:money:account"),
  send_money_to_vpa("send:money:vpa"),
  request_money("request:money"),
  transaction_history("transaction:history"),
  pending_transaction_history("pending:transaction:history"),
  validate_vpa("validate:vpa"),
  validate_bank_account("validate:bank:account"),
  add_beneficiary("add:beneficiary"),
  get_beneficiary("get:beneficiary"),
  accept_transaction("accept:transaction"),
  reject_transaction("reject:transaction"),
  raise_query("raise:query"),
  check_query("check:query"),
  get_queries("get:queries"),
  get_blocked_beneficiaries("get:block:beneficiaries"),
  unblock_blocked_beneficiaries("unblock:beneficiaries"),
  get_user_vpa("get:user:vpa"),
  delete_user_vpa("delete:user:vpa"),
  set_user_vpa("set:user:vpa"),
  delete_beneficiary("delete:beneficiary"),
  blocked_beneficiaries("block:beneficiaries"),
  get_balance("get:balance"),
  refresh_token("refresh:token"),
  /**
   * Only the context strings reach the logged name. Renaming a constant leaves the event name
   * unchanged, while editing a context changes what shows up in analytics.
   */
  get_mandate("get:mandate"), mandate_list("get:mandate:list"), pending_mandate_list("get:pending:mandate:list"), active_mandate_list("get:active:mandate:list"), history_mandate_list("get:history:mandate:list"), authorize_mandate("authorize:mandate"), reject_mandate("reject:mandate"), pause_mandate("pause:mandate"), unpause_mandate("unpause:mandate"), revoke_mandate("revoke:mandate"),
  check_transaction_status("check:transaction:status"), get_preferences("get:preferences"),
  get_error_mapping("get:error:mapping"), get_bank_sdk_config("get:bank:sdk:config"), init_bank_sdk("init:bank:sdk"), get_upi_accounts("get:upi:accounts"),

  /**
   * From here the contexts mix underscores and dots with colons. Each string is used exactly as
   * written, so keep the separators when copying a pattern.
   */
  send_money_pay_olive("send:money_pay:olive"),
  create_payment("send:money_create:payment"),
  delink_vpa("delink:vpa"),
  error_log("error_log"),
  ask_permission("ask:permissions"),
  check_permission("check:permissions"),
  send_money("send:money"),
  /**
   * The screen and link entries are uppercase but behave the same as the lowercase ones, since
   * only the context is read.
   */
  LINK_BANK_ACCOUNT("link:bank:account"),
  CHECKOUT_SCREEN("checkout.screen"),
  ONBOARDING_HALF_SCREEN("onboarding.half.screen"),
  ONBOARDING_SELECT_BANK_SCREEN("onboarding.select_bank.screen"),
  ONBOARDING_SUCCESS_SCREEN("onboarding.success.screen"),
  ONBOARDING_DEBIT_CARD_DETAILS_SCREEN("onboarding.debit_card_details.screen"),
  ONBOARDING_AADHAAR_VERIFICATION_SCREEN("onboarding.aadhaar_verification.screen"),
  MANAGE_ACCOUNT_SCREEN("manage_account.screen"),
  UPI_ACCOUNTS_SCREEN("my_accounts.screen"),
  MANAGE_ACCOUNT_SCREEN_DELINK_POPUP("manage_account.delink_popup");

  fun eventName() = EventNamePrefix.of("upi:turbo_").append(context).toString()
  /**
   * For example, if an action's verb is "end", the result is the base name for this event, then an
   * underscore, then "end".
   */
  fun eventName(action: AnalyticsEventAction) = "${eventName()}_${action.verb}"
}
