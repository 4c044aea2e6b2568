/*
 * Holds the data for setting up a deposit: channels, the active bank, payment and QR gateways,
 * amount presets, products, manual crypto details, banks, a signature, the current date and time,
 * loan gateways, transfer types and withdrawal banks. PaymentGateway and QrPaymentGateway each
 * carry an ExtraOption, which holds arrays of small code pairs. DisplayOption reuses
 * DepositChannel. An array or object reference that is never set reads null.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPreDeposit {
    public boolean show_crypto_flag;
    public String h5pay_download_link;
    public DepositChannel[] deposit_channel;
    public ActiveBank active_bank;
    /**
     * Unlike the fields around it, this name is camelCase, and qr_paymentGatewayList mixes both
     * styles. Any name-based binding needs these exact spellings.
     */
    public PaymentGateway[] paymentGatewayList;
    public QrPaymentGateway[] qr_paymentGatewayList;
    public DisplayOption display_options;
    public int[] payment_gateway_amount_option;
    public int[] amount_option;
    public Products[] products;
    public CryptoManualData[] crypto_manual_data;
    public Banks[] banks;
    public String signature;
    public CurrentDatetime current_datetime;
    public LoanGateway[] loan_gateway;
    public TransferType[] transfer_type;
    public WithdrawBank[] withdraw_bank;

    public static class Products {
        public int id;
        public String wallet;
        public String name;
        public String currencies;
        public String status;
        public String last_modified_by;
        public String created_at;
        public String updated_at;
    }

    /**
     * Here min_amount and max_amount are text, while PaymentGateway and QrPaymentGateway keep them
     * as int, so comparing limits across these types needs parsing first.
     */
    public static class Banks {
        public int id;
        public String name;
        public String type;
        public String status;
        public String min_amount;
        public String max_amount;
        public String bank_acc_no;
        public String bank_holder_name;
        public String bank_reference;
        public String currency;
        public String member_ranks;
        public String uptime;
        public String updated_at;
        public String created_at;
    }

    public static class WithdrawBank {
        public String id;
        public String name;
    }

    public static class DepositChannel {
        public String id;
        public String name;
    }

    public static class TransferType {
        public String id;
        public String name;
    }

    public static class ActiveBank {
        /**
         * ActiveBank mirrors the account fields of JsonMemberProfile.UserBanks, but it types id as
         * int rather than text and has active in place of status.
         */
        public int id;
        public String user_id;
        public String bank_name;
        public String bank_acc_no;
        public String bank_holder_name;
        public String currency;
        public String remark;
        public String manual_verified_by;
        public String manual_verified;
        public String created_at;
        public String updated_at;
        public String active;
    }

    /**
     * Unlike ActiveBank, this record also carries crypto fields (a conversion id, a memo and a QR
     * image) and types user_id as int.
     */
    public static class UserWithdrawBank {
        public int id;
        public int user_id;
        public String bank_name;
        public String bank_acc_no;
        public String bank_holder_name;
        public String currency;
        public String crypto_conversion_id;
        public String remark;
        public String crypto_memo;
        public String status;
        public String created_at;
        public String updated_at;
        public String crypto_qr_image;
    }

    /**
     * The date stays text, while hour and min are ints that read 0 when unset. A missing time and
     * midnight therefore look the same.
     */
    public static class CurrentDatetime {
        public String date;
        public int hour;
        public int min;
    }

    public static class LoanGateway {
        public String code;
        public String icon_image;
        public String label;
    }

    /**
     * Up to five reminder texts sit in numbered fields rather than an array, so supporting a sixth
     * means adding a field. The min_deposit and rate values are text as well.
     */
    public static class CryptoManualData {
        public String qr_code;
        public String address;
        public String name;
        public String value;
        public String min_deposit;
        public String crypto_memo;
        public String rate;
        public String reminder_1;
        public String reminder_2;
        public String reminder_3;
        public String reminder_4;
        public String reminder_5;
    }

    /**
     * The amount limits are ints here, and amount_display reads false when unset. The crypto_type
     * and gateway_service fields are single strings here but arrays inside ExtraOption.
     */
    public static class PaymentGateway {
        public String id;
        public String crypto_type;
        public String type;
        public String name;
        public String gateway_service;
        public String image;
        public String icon_image;
        public int min_amount;
        public int max_amount;
        public String status;
        public String created_at;
        public String updated_at;
        public String last_modified_by;
        public String api_provider;
        public boolean amount_display;
        public String gateway_code;
        public ExtraOption extra_option;
    }

    /**
     * ExtraOption is shared by PaymentGateway and QrPaymentGateway. Its bank fields repeat those
     * of DisplayOption, which holds a DepositChannel array in place of the option arrays.
     */
    public static class ExtraOption {
        public String deposit_to;
        public String bank_holder_name;
        public String bank_acc_no;
        public String bank_name;
        public boolean allow_input_bank;
        public BankSupport[] bank_support;
        public CryptoType[] crypto_type;
        public GatewayService[] gateway_service;
        public PaymentGatewayTransactionType[] payment_gateway_transaction_type;
    }

    public static class QrPaymentGateway {
        public String id;
        public String name;
        public String type;
        public String image;
        public String icon_image;
        public int min_amount;
        public int max_amount;
        public String status;
        public String created_at;
        public String updated_at;
        public String gateway_code;
        public String last_modified_by;
        public ExtraOption extra_option;
        /**
         * The currencies field is an array here, while Products.currencies is a single string.
         */
        public String[] currencies;
    }

    public static class DisplayOption {
        public String deposit_to;
        public String bank_holder_name;
        public String bank_acc_no;
        public String bank_name;
        public boolean allow_input_bank;
        public DepositChannel[] deposit_channel;
    }

    /**
     * BankSupport, CryptoType, GatewayService and PaymentGatewayTransactionType are small code
     * pairs, and in this file only ExtraOption refers to them.
     */
    public static class BankSupport {
        public String code;
        public String value;
        public String label;
    }

    public static class CryptoType {
        public String code;
        public String value;
    }

    public static class GatewayService {
        public String code;
        public String value;
    }

    public static class PaymentGatewayTransactionType {
        public String code;
        public String label;
    }
}
