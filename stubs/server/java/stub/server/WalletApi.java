package stub.server;

import com.evneren.hfiveasia.server.data.*;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * The wallet: balances, the auto-transfer setting, transfers between wallets (with promotions),
 * withdrawals to the member's bank accounts, deposits (recorded pending) and the ledger's history.
 */
final class WalletApi {

    static final int PER_PAGE = 10;

    private WalletApi() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("GET", "member-wallet-balance", call -> {
            JsonMemberWalletBalance answer = new JsonMemberWalletBalance();
            List<JsonMemberWalletBalance.WalletBalance> list = new ArrayList<>();
            wallet(store, call).balances.forEach((code, balance) -> {
                JsonMemberWalletBalance.WalletBalance entry = new JsonMemberWalletBalance.WalletBalance();
                entry.wallet = code;
                entry.balance = balance;
                list.add(entry);
            });
            answer.wallet_balance = list.toArray(new JsonMemberWalletBalance.WalletBalance[0]);
            return answer;
        });
        server.route("GET", "auto-transfer", call -> {
            JsonAutoTransfer answer = new JsonAutoTransfer();
            answer.auto_transfer = wallet(store, call).auto_transfer;
            return answer;
        });
        server.route("POST", "auto-transfer", call -> {
            JsonPostAutoTransfer answer = new JsonPostAutoTransfer();
            answer.auto_transfer = wallet(store, call).auto_transfer = call.param("auto_transfer").equals("1");
            return answer;
        });
        server.route("GET", "transfer", call -> preTransfer(store, wallet(store, call)));
        server.route("POST", "transfer", call -> transfer(store, wallet(store, call), call));
        server.route("GET", "withdrawal", call -> preWithdrawal(wallet(store, call)));
        server.route("POST", "withdrawal", call -> withdraw(store, wallet(store, call), call));
        server.route("POST", "add-bank", call -> addBank(store, wallet(store, call), call));
        server.route("GET", "deposit", call -> preDeposit(store, wallet(store, call)));
        server.route("POST", "deposit", call -> deposit(store, wallet(store, call), call));
        server.route("GET", "history", call -> history(wallet(store, call), call));
    }

    /** The signed-in member's wallet state, made from the seed (or empty) on first use. */
    static Store.Wallet wallet(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        return store.wallets.computeIfAbsent(call.member(), member -> {
            Store.Wallet wallet = store.memberWallets.getOrDefault(member.username, new Store.Wallet());
            Map<String, Double> seeded = wallet.balances;
            wallet.balances = new LinkedHashMap<>();
            for (Store.Product product : store.products) {
                wallet.balances.put(product.wallet, seeded.getOrDefault(product.wallet, 0.0));
            }
            return wallet;
        });
    }

    static String productName(Store store, String code) {
        return store.products.stream().filter(product -> product.wallet.equals(code)).findFirst().map(product -> product.name).orElse(null);
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** Refuses the request with message on field when refused holds. */
    static void refuseIf(boolean refused, String field, String message) throws ReplacementServer.Refused {
        if (refused) {
            throw new ReplacementServer.Refused(422, field, message);
        }
    }

    /** The amount, at least min (always positive), or the field's refusal. */
    static double amount(ReplacementServer.Call call, double min) throws ReplacementServer.Refused {
        String text = call.param("amount").trim();
        refuseIf(text.isEmpty(), "amount", "The amount field is required.");
        double amount;
        try {
            amount = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Refused(422, "amount", "The amount must be a number.");
        }
        refuseIf(amount < min, "amount", String.format(Locale.US, "The amount must be at least %.2f.", min));
        return round(amount);
    }

    static void add(Store.Wallet wallet, String code, double amount) {
        wallet.balances.put(code, round(wallet.balances.get(code) + amount));
    }

    static JsonHistory.Data record(Store store, Store.Wallet wallet, String type, String walletCode, double amount, String status) {
        JsonHistory.Data row = new JsonHistory.Data();
        row.id = String.valueOf(++store.lastId);
        row.transaction_type = type;
        row.wallet = walletCode;
        row.amount = amount;
        row.status = status;
        row.created_at = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        wallet.ledger.add(row);
        return row;
    }

    /** Unmet promotion turnover: what must be played before a withdrawal. */
    static double outstanding(Store.Wallet wallet) {
        return round(wallet.ledger.stream().filter(row -> "promotion".equals(row.transaction_type) && "running".equals(row.status))
                .mapToDouble(row -> Math.max(0, row.target_amount - row.turnover_amount)).sum());
    }

    static long claims(Store.Wallet wallet, int promotionId) {
        return wallet.ledger.stream().filter(row -> "promotion".equals(row.transaction_type) && row.promotion_id == promotionId).count();
    }

    /** The wallets, main first, and the promotions the member may still claim. */
    static JsonPreTransfer preTransfer(Store store, Store.Wallet wallet) {
        JsonPreTransfer answer = new JsonPreTransfer();
        answer.products = new JsonPreTransfer.Products[store.products.size()];
        for (int i = 0; i < answer.products.length; i++) {
            JsonPreTransfer.Products entry = answer.products[i] = new JsonPreTransfer.Products();
            entry.wallet = store.products.get(i).wallet;
            entry.wallet_name = store.products.get(i).name;
            entry.balance = wallet.balances.get(entry.wallet);
        }
        List<JsonPreTransfer.Promos> promos = new ArrayList<>();
        for (Store.TransferPromotion promotion : store.transferPromotions) {
            if (claims(wallet, promotion.id) < promotion.max_per_member) {
                JsonPreTransfer.Promos entry = new JsonPreTransfer.Promos();
                entry.id = promotion.id;
                entry.name = promotion.name;
                entry.content = promotion.content;
                entry.image = new JsonPreTransfer.Image();
                entry.image.mobile = promotion.image;
                promos.add(entry);
            }
        }
        answer.promos = promos.toArray(new JsonPreTransfer.Promos[0]);
        return answer;
    }

    /**
     * A claimed promotion (on one of its wallets, up to max_per_member times) pays bonus_percent into
     * the target and sets a turnover of (amount + bonus) times its multiplier.
     */
    static JsonTransferWallet transfer(Store store, Store.Wallet wallet, ReplacementServer.Call call) throws ReplacementServer.Refused {
        String from = call.param("from_wallet");
        String to = call.param("to_wallet");
        refuseIf(!wallet.balances.containsKey(from), "from_wallet", "The selected from wallet is invalid.");
        refuseIf(!wallet.balances.containsKey(to), "to_wallet", "The selected to wallet is invalid.");
        refuseIf(from.equals(to), "to_wallet", "The to wallet and from wallet must be different.");
        double amount = amount(call, 1);
        refuseIf(amount > wallet.balances.get(from), "amount", "The amount is more than the balance of " + productName(store, from) + ".");
        String promotionId = call.param("promotion_id");
        Store.TransferPromotion promotion = store.transferPromotions.stream()
                .filter(candidate -> String.valueOf(candidate.id).equals(promotionId)).findFirst().orElse(null);
        refuseIf(!promotionId.isEmpty() && !promotionId.equals("0") && (promotion == null || !promotion.wallets.contains(to)
                        || claims(wallet, promotion.id) >= promotion.max_per_member),
                "promotion_id", "This promotion can't be claimed on " + productName(store, to) + ".");
        add(wallet, from, -amount);
        add(wallet, to, amount);
        record(store, wallet, "transfer", to, amount, "approved");
        if (promotion != null) {
            double bonus = round(amount * promotion.bonus_percent / 100);
            add(wallet, to, bonus);
            JsonHistory.Data claim = record(store, wallet, "promotion", to, bonus, "running");
            claim.promotion_id = promotion.id;
            claim.target_amount = round((amount + bonus) * promotion.turnover_multiplier);
        }
        JsonTransferWallet answer = new JsonTransferWallet();
        answer.wallet = productName(store, to);
        answer.balance = wallet.balances.get(to);
        return answer;
    }

    static JsonPreWithdrawal preWithdrawal(Store.Wallet wallet) {
        JsonPreWithdrawal answer = new JsonPreWithdrawal();
        answer.balance = wallet.balances.get("main");
        answer.outstanding_balance = outstanding(wallet);
        answer.banks = wallet.banks.toArray(new JsonPreWithdrawal.Banks[0]);
        return answer;
    }

    /** From the main wallet to one of the member's banks, at least 10, once no turnover is outstanding. */
    static JsonWithdrawal withdraw(Store store, Store.Wallet wallet, ReplacementServer.Call call) throws ReplacementServer.Refused {
        String bankId = call.param("user_bank_id");
        refuseIf(bankId.isEmpty(), "user_bank_id", "Please choose a bank account.");
        refuseIf(wallet.banks.stream().noneMatch(bank -> String.valueOf(bank.id).equals(bankId)), "user_bank_id", "The selected bank account is invalid.");
        double amount = amount(call, 10);
        refuseIf(amount > wallet.balances.get("main"), "amount", "The amount is more than your balance.");
        refuseIf(outstanding(wallet) > 0, "amount", "Please complete the promotion turnover first.");
        add(wallet, "main", -amount);
        record(store, wallet, "withdraw", "main", amount, "pending");
        return new JsonWithdrawal();
    }

    static JsonPreWithdrawal addBank(Store store, Store.Wallet wallet, ReplacementServer.Call call) throws ReplacementServer.Refused {
        JsonPreWithdrawal.Banks bank = new JsonPreWithdrawal.Banks();
        bank.bank_name = call.param("bank_name").trim();
        bank.bank_acc_no = call.param("bank_acc_no").trim();
        refuseIf(bank.bank_name.isEmpty(), "bank_name", "The bank name field is required.");
        refuseIf(!bank.bank_acc_no.matches("[0-9-]{6,20}"), "bank_acc_no", "The bank account number must be 6 to 20 digits.");
        bank.id = ++store.lastId;
        bank.status = "pending";
        wallet.banks.add(bank);
        return preWithdrawal(wallet);
    }

    /** Each deposit method as a channel and the account it pays into; the member's first bank pays. */
    static JsonPreDeposit preDeposit(Store store, Store.Wallet wallet) {
        JsonPreDeposit answer = new JsonPreDeposit();
        answer.deposit_channel = new JsonPreDeposit.DepositChannel[store.depositMethods.size()];
        answer.banks = new JsonPreDeposit.Banks[store.depositMethods.size()];
        for (int i = 0; i < answer.banks.length; i++) {
            Store.DepositMethod method = store.depositMethods.get(i);
            answer.deposit_channel[i] = new JsonPreDeposit.DepositChannel();
            answer.deposit_channel[i].id = method.id;
            answer.deposit_channel[i].name = method.name;
            JsonPreDeposit.Banks bank = answer.banks[i] = new JsonPreDeposit.Banks();
            bank.type = method.id;
            bank.name = method.bank_name;
            bank.bank_acc_no = method.bank_acc_no;
            bank.min_amount = String.valueOf(method.min_amount);
            bank.max_amount = String.valueOf(method.max_amount);
        }
        if (!wallet.banks.isEmpty()) {
            answer.active_bank = new JsonPreDeposit.ActiveBank();
            answer.active_bank.bank_acc_no = wallet.banks.get(0).bank_acc_no;
        }
        return answer;
    }

    static JsonPostBankDeposit deposit(Store store, Store.Wallet wallet, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.DepositMethod method = store.depositMethods.stream().filter(candidate -> candidate.id.equals(call.param("channel"))).findFirst().orElse(null);
        refuseIf(method == null, "general", "The selected deposit method is invalid.");
        double amount = amount(call, method.min_amount);
        refuseIf(amount > method.max_amount, "amount", String.format(Locale.US, "The amount may not be greater than %.2f.", method.max_amount));
        refuseIf(call.param("bank_acc_no").trim().isEmpty(), "bank_acc_no", "The bank account number field is required.");
        JsonHistory.Data row = record(store, wallet, "deposit", "main", amount, "pending");
        JsonPostBankDeposit answer = new JsonPostBankDeposit();
        answer.success_message = String.format(Locale.US, "Deposit D%s of %s %.2f received; it is pending approval.",
                row.id, call.member().currency, amount);
        return answer;
    }

    /** The ledger rows of one type ("all" for every row), newest first, a page at a time. */
    static JsonHistory history(Store.Wallet wallet, ReplacementServer.Call call) {
        String type = call.param("type").isEmpty() ? "all" : call.param("type");
        List<JsonHistory.Data> rows = new ArrayList<>();
        for (int i = wallet.ledger.size() - 1; i >= 0; i--) {
            if (type.equals("all") || type.equals(wallet.ledger.get(i).transaction_type)) {
                rows.add(wallet.ledger.get(i));
            }
        }
        int page = call.param("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(call.param("page")));
        JsonHistory answer = new JsonHistory();
        JsonHistory.History history = answer.history = new JsonHistory.History();
        history.total = rows.size();
        history.current_page = page;
        history.last_page = Math.max(1, (rows.size() + PER_PAGE - 1) / PER_PAGE);
        int from = Math.min((page - 1) * PER_PAGE, rows.size());
        history.data = rows.subList(from, Math.min(from + PER_PAGE, rows.size())).toArray(new JsonHistory.Data[0]);
        return answer;
    }
}
