/*
 * Maps payment modes, wallet and card brand names and integer type codes to drawable or icon-font
 * string resources, and detects a card brand from its leading digits. getCardBrand tries fixed
 * prefixes, the maestro pattern, the rupayRanges table through doesFallInRupayRange and then
 * Discover patterns in a fixed order, and isCardValid turns the detected brand into a length rule.
 * Each upper-case brand name it returns matches a case-insensitive branch in getImageForMethod,
 * getRectImageForMethod and getImageForMethodRound. Card listing, saving and tokenizing build
 * ordered parameter maps, some with the customer id read from preferences, and hand them to Card.
 */
package com.welririx.juspay.utils;

import android.content.Context;

import com.welririx.R;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.model.JuspayEnvironment;
import com.welririx.juspay.model.SaveCardResponse;
import com.welririx.models.FeatureSwitchModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class JuspayUtility {
    /**
     * Anchored at the start and followed by \d*, so Pattern.matches accepts only strings made
     * entirely of digits that begin with one of these prefixes; 676[1-3] covers 6761, 6762 and
     * 6763. Example: "6759123412341234" matches, while "6759 1234" fails because a space is not a
     * digit.
     */
    public static final String maestroPattern = "^(5018|5081|5044|504681|5020|5038|603845|603123|6304|6759|676[1-3]|6220|504834|504817|504645)\\d*";

    /**
     * Matching is case-insensitive, so "UPI" and "upi" both give mode_upi. Null and any unlisted
     * mode, including "card", fall back to mode_card.
     */
    public static int getImageForMode(String mode) {
        if (mode == null) {
            return R.drawable.mode_card;
        }

        switch (mode.toLowerCase()) {
            case "wallet":
                return R.drawable.mode_wallet;
            case "nb":
                return R.drawable.mode_banking;
            case "upi":
                return R.drawable.mode_upi;
            case "cod":
                return R.drawable.mode_cod;
            case "sodexo":
                return R.drawable.sodexo_round;
            case "paylater":
                return R.drawable.paylater;
            default:
                return R.drawable.mode_card;
        }
    }


    /**
     * Compares the name case-insensitively against wallet names, the card brands that getCardBrand
     * returns, and SODEXO and SIMPL; anything else gives mode_card. The name must not be null,
     * because equalsIgnoreCase is called on it. jcb maps to the generic card placeholder.
     */
    public static int getImageForMethod(String method) {
        if (method.equalsIgnoreCase("PAYTM"))
            return R.drawable.wallet_paytm;
        else if (method.equalsIgnoreCase("FREECHARGE"))
            return R.drawable.wallet_freerecharge;
        else if (method.equalsIgnoreCase("MOBIKWIK"))
            return R.drawable.wallet_mobi;
        else if (method.equalsIgnoreCase("visa"))
            return R.drawable.card_visa;
        else if (method.equalsIgnoreCase("mastercard"))
            return R.drawable.card_master;
        else if (method.equalsIgnoreCase("maestro"))
            return R.drawable.card_mastro;
        else if (method.equalsIgnoreCase("amex"))
            return R.drawable.card_amex;
        else if (method.equalsIgnoreCase("DINERS"))
            return R.drawable.card_diner_club;
        else if (method.equalsIgnoreCase("rupay"))
            return R.drawable.card_rupay;
        else if (method.equalsIgnoreCase("discover"))
            return R.drawable.card_discover;
        else if (method.equalsIgnoreCase("jcb"))
            return R.drawable.card_placeholder;
        else if (method.equalsIgnoreCase("SODEXO"))
            return R.drawable.sodexo_round;
        else if (method.equalsIgnoreCase("SIMPL"))
            return R.drawable.simpl;
        else
            return R.drawable.mode_card;
    }

    /**
     * Uses the same name matching as getImageForMethod but returns the rectangular _r card
     * drawables, while the wallets keep the same images. SODEXO and SIMPL are not listed here, so
     * they get mode_card. A null name throws.
     */
    public static int getRectImageForMethod(String method) {
        if (method.equalsIgnoreCase("PAYTM"))
            return R.drawable.wallet_paytm;
        else if (method.equalsIgnoreCase("FREECHARGE"))
            return R.drawable.wallet_freerecharge;
        else if (method.equalsIgnoreCase("MOBIKWIK"))
            return R.drawable.wallet_mobi;
        else if (method.equalsIgnoreCase("visa"))
            return R.drawable.card_visa_r;
        else if (method.equalsIgnoreCase("mastercard"))
            return R.drawable.card_master_r;
        else if (method.equalsIgnoreCase("maestro"))
            return R.drawable.card_mastro_r;
        else if (method.equalsIgnoreCase("amex"))
            return R.drawable.card_amex_r;
        else if (method.equalsIgnoreCase("DINERS"))
            return R.drawable.card_diner_club_r;
        else if (method.equalsIgnoreCase("rupay"))
            return R.drawable.card_rupay_r;
        else if (method.equalsIgnoreCase("discover"))
            return R.drawable.card_discover_r;
        else if (method.equalsIgnoreCase("jcb"))
            return R.drawable.card_placeholder_r;
        else
            return R.drawable.mode_card;
    }

    /**
     * Round variant of the same lookup: the same names map to round drawables, jcb still gets
     * card_placeholder, and unknown names, including SODEXO and SIMPL, get mode_card. A null name
     * throws.
     */
    public static int getImageForMethodRound(String method) {
        if (method.equalsIgnoreCase("PAYTM"))
            return R.drawable.paytm_round;
        else if (method.equalsIgnoreCase("FREECHARGE"))
            return R.drawable.freecharge_round;
        else if (method.equalsIgnoreCase("MOBIKWIK"))
            return R.drawable.mobikwik_round;
        else if (method.equalsIgnoreCase("visa"))
            return R.drawable.visa_card_round;
        else if (method.equalsIgnoreCase("mastercard"))
            return R.drawable.master_card_round;
        else if (method.equalsIgnoreCase("maestro"))
            return R.drawable.maestro_round;
        else if (method.equalsIgnoreCase("amex"))
            return R.drawable.american_express;
        else if (method.equalsIgnoreCase("DINERS"))
            return R.drawable.diners_club_international_card;
        else if (method.equalsIgnoreCase("rupay"))
            return R.drawable.rupay_card_round;
        else if (method.equalsIgnoreCase("discover"))
            return R.drawable.discover_card_round;
        else if (method.equalsIgnoreCase("jcb"))
            return R.drawable.card_placeholder;
        else
            return R.drawable.mode_card;
    }

    /**
     * Only the three wallet names yield icon_wallet_payment; every other name, known brand or not,
     * yields icon_card_payment, so the brand branches do not change the result. A null method
     * throws before any lookup.
     */
    public static String getFontFileTextForMethod(Context context, String method) {
        if (method.equalsIgnoreCase("PAYTM"))
            return context.getString(R.string.icon_wallet_payment);
        else if (method.equalsIgnoreCase("FREECHARGE"))
            return context.getString(R.string.icon_wallet_payment);
        else if (method.equalsIgnoreCase("MOBIKWIK"))
            return context.getString(R.string.icon_wallet_payment);
        else if (method.equalsIgnoreCase("visa"))
            return context.getString(R.string.icon_card_payment);
        else if (method.equalsIgnoreCase("mastercard"))
            return context.getString(R.string.icon_card_payment);
        else if (method.equalsIgnoreCase("maestro"))
            return context.getString(R.string.icon_card_payment);
        else if (method.equalsIgnoreCase("amex"))
            return context.getString(R.string.icon_card_payment);
        else if (method.equalsIgnoreCase("DINERS"))
            return context.getString(R.string.icon_card_payment);
        else if (method.equalsIgnoreCase("rupay"))
            return context.getString(R.string.icon_card_payment);
        else if (method.equalsIgnoreCase("discover"))
            return context.getString(R.string.icon_card_payment);
        else if (method.equalsIgnoreCase("jcb"))
            return context.getString(R.string.icon_card_payment);
        else
            return context.getString(R.string.icon_card_payment);
    }

    /**
     * The mode is lower-cased before matching, so "NB" picks icon_net_banking, and unlisted modes
     * such as "upi" fall back to the card icon. Unlike getImageForMode there is no null check, so
     * a null mode throws on toLowerCase.
     */
    public static String getFontFileTextForMode(Context context, String mode) {
        switch (mode.toLowerCase()) {
            case "card":
                return context.getString(R.string.icon_card_payment);
            case "wallet":
                return context.getString(R.string.icon_wallet_payment);
            case "nb":
                return context.getString(R.string.icon_net_banking);
            case "cod":
                return context.getString(R.string.icon_cod_payment);
            default:
                return context.getString(R.string.icon_card_payment);
        }
    }

    public static void getAllCards(final JuspayEntity.OnResponse<List<Card>> listener) {
        // LinkedHashMap keeps the parameters in insertion order. The only entry is the customer id
        // from preferences, and the listener gets its result from Card.list.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("customer_id", WelriRixPreference.getJuspayCustomerId());

        Card.list(params, listener);
    }

    public static void saveCard(String cardNumber, String cardExpiryMonth, String cardExpiryYear, String nameOnCard, final JuspayEntity.OnResponse<SaveCardResponse> listener) {
        // Inserts customer, merchant, card number, expiry year, expiry month and name in that
        // order; the map places the year before the month even though the method takes the month
        // first.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("customer_id", WelriRixPreference.getJuspayCustomerId());
        params.put("merchant_id", "YOUR_MERCHANT_ID");
        params.put("card_number", cardNumber);
        params.put("card_exp_year", cardExpiryYear);
        params.put("card_exp_month", cardExpiryMonth);
        params.put("name_on_card", nameOnCard);
        Card.saveCard(params, listener);
    }

    public static void tokenizeCard(String cardNumber, String cardExpiryMonth, String cardExpiryYear, String nameOnCard, String cvc, final JuspayEntity.OnResponse<String> listener) {
        // Unlike saveCard, this map carries the security code and no customer id, and the listener
        // receives a String result from Card.tokenizeCard.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("card_security_code", cvc);
        params.put("merchant_id", "YOUR_MERCHANT_ID");
        params.put("card_number", cardNumber);
        params.put("card_exp_year", cardExpiryYear);
        params.put("card_exp_month", cardExpiryMonth);
        params.put("name_on_card", nameOnCard);
        Card.tokenizeCard(params, listener);
    }

    /**
     * Prefers the issuer, then the nickname, then the name on card, each joined to the brand with
     * " - ", and the first non-empty one wins. Example: an empty issuer, nickname "Travel" and
     * brand "VISA" give "Travel - VISA"; if all three are empty, only the brand is returned.
     */
    public static String getTitleForCard(Card card) {
        if (StringUtils.isNotEmpty(card.getCardIssuer())) {
            return card.getCardIssuer() + " - " + card.getCardBrand();
        } else if (StringUtils.isNotEmpty(card.getNickname())) {
            return card.getNickname() + " - " + card.getCardBrand();
        } else if (StringUtils.isNotEmpty(card.getNameOnCard())) {
            return card.getNameOnCard() + " - " + card.getCardBrand();
        } else
            return card.getCardBrand();
    }

    /**
     * Sets JuspayEnvironment's base URL first and then its API key, which comes from the remote
     * config held in preferences.
     */
    public static void initJuspay() {
        JuspayEnvironment.withBaseUrl("https://api.juspay.in");
        JuspayEnvironment.withApiKey(WelriRixPreference.getRemoteConfig().getJusPayProdKey());
    }

    /**
     * Inclusive [low, high] pairs compared with the first six digits, scanned in order by
     * doesFallInRupayRange. Several rows meet end to end, such as 607384 and 607385, so 606985
     * through 607984 is covered without gaps.
     */
    public static int[][] rupayRanges = {
            {508500, 508999},
            {606985, 607384},
            {607385, 607484},
            {607485, 607984},
            {608001, 608100},
            {608101, 608200},
            {608201, 608300},
            {608301, 608350},
            {608351, 608500},
            {652150, 652849},
            {652850, 653049},
            {653050, 653149}
    };

    // Checks the first six digits of the card number against the inclusive RuPay BIN ranges
    public static boolean doesFallInRupayRange(String cardNumber) {
        // Non-digits such as spaces or dashes are dropped before taking six digits, so "6521
        // 5012..." becomes 652150. Fewer than six digits returns false.
        String digits = cardNumber.replaceAll("[^\\d]", "");
        // Example: "5085" has only four digits and returns false here without parsing.
        if (digits.length() < 6) {
            return false;
        }
        // Six digits always fit in an int, so parseInt cannot overflow here; 508700 falls in the
        // first row and returns true.
        Integer range = Integer.parseInt(digits.substring(0, 6));
        for (int[] rupayRange : rupayRanges) {
            if (range >= rupayRange[0] && range <= rupayRange[1]) {
                return true;
            }
        }

        return false;
    }

    /**
     * The length rule follows the brand from getCardBrand. A null brand and the remaining brands,
     * such as RUPAY or DISCOVER, only need 12 or more characters. Lengths count the string as
     * given, so "4111 1111 1111 1111" has 19 characters and fails the VISA rule of 16.
     */
    public static boolean isCardValid(String cardNumber) {
        String brand = getCardBrand(cardNumber);
        brand = brand == null ? "" : brand;

        // getCardBrand returns the upper-case "MASTERCARD", which equalsIgnoreCase still matches.
        if (brand.equalsIgnoreCase("VISA") || brand.equalsIgnoreCase("MasterCard")) {
            return cardNumber.length() == 16;
        } else if (brand.equalsIgnoreCase("AMEX")) {
            return cardNumber.length() == 15;
        } else if (brand.equalsIgnoreCase("MAESTRO")) {
            return cardNumber.length() == 16 || cardNumber.length() == 19;
        } else if (brand.equalsIgnoreCase("DINERS")) {
            return cardNumber.length() == 14;
        } else
            return cardNumber.length() >= 12;
    }

    /**
     * Returns an upper-case brand or null. Order decides overlaps: numbers starting 6220 are
     * reported as MAESTRO before the Discover 622 test. The RuPay ranges are tried before the
     * Discover prefixes, so 652150 to 653149 are reported as RUPAY. Input shorter than two characters
     * throws on substring.
     */
    public static String getCardBrand(String cardNumber) {
        // Only the first two characters are tested here, so "5512…" is MASTERCARD, while "5018…"
        // starts with 50 and goes on to the maestro test.
        if (cardNumber.substring(0, 2).matches("51|52|53|54|55")) {
            return "MasterCard".toUpperCase();
        } else if (cardNumber.startsWith("4")) {
            return "Visa".toUpperCase();
        } else if (cardNumber.startsWith("34") || cardNumber.startsWith("37")) {
            return "Amex".toUpperCase();
        } else if (Pattern.matches(maestroPattern, cardNumber)) {
            return "Maestro".toUpperCase();
        } else if (Pattern.matches("^36\\d*|38\\d*|30[0-5]\\d*", cardNumber)) {
            return "Diners".toUpperCase();
        } else if (doesFallInRupayRange(cardNumber)) {
            return "Rupay".toUpperCase();
        } else if (Pattern.matches("^6011\\d*|65\\d*|64[4-9]\\d*|622\\d*", cardNumber)) {
            return "Discover".toUpperCase();
        } else if (cardNumber.startsWith("35")) {
            return "JCB";
        } else
            return null;
    }

    /**
     * The int codes are matched exactly; any other value, including 0, gets card_placeholder.
     */
    public static int getImageForCard(int type) {
        switch (type) {
            case 4000:
                return R.drawable.card_visa;
            case 5000:
                return R.drawable.card_master;
            case 3000:
                return R.drawable.card_amex;
            case 9000:
                return R.drawable.card_mastro;
            case 6000:
                return R.drawable.card_discover;
            case 7000:
                return R.drawable.card_diner_club;
            default:
                return R.drawable.card_placeholder;
        }
    }

    /**
     * Uses the same codes as getImageForCard but returns the _r drawables, and unmatched values
     * get card_placeholder_r.
     */
    public static int getRectImageForCard(int type) {
        switch (type) {
            case 4000:
                return R.drawable.card_visa_r;
            case 5000:
                return R.drawable.card_master_r;
            case 3000:
                return R.drawable.card_amex_r;
            case 9000:
                return R.drawable.card_mastro_r;
            case 6000:
                return R.drawable.card_discover_r;
            case 7000:
                return R.drawable.card_diner_club_r;
            default:
                return R.drawable.card_placeholder_r;
        }
    }

    public static boolean isUpiValid(String vpa) {
        return Pattern.compile("^(.+)@(.+)$", Pattern.CASE_INSENSITIVE).matcher(vpa).find();
    }

    /**
     * This is a substring test: it is true when the lower-cased argument appears anywhere inside
     * the lower-cased sodexo type from the feature switch. An empty argument therefore always
     * returns true.
     */
    public static boolean isSodexoCard(FeatureSwitchModel featureSwitchModel, String cardNumber) {
        return featureSwitchModel.getSodexoType().toLowerCase().contains(cardNumber.toLowerCase());
    }

    /**
     * Reads the feature switch from preferences and delegates to the two-argument form.
     */
    public static boolean isSodexoCard(String cardNumber) {
        return isSodexoCard(WelriRixPreference.getFeatureSwitch(), cardNumber);
    }
}
