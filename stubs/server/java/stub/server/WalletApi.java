package stub.server;

import com.evneren.hfiveasia.server.data.JsonAutoTransfer;
import com.evneren.hfiveasia.server.data.JsonHistory;
import com.evneren.hfiveasia.server.data.JsonMemberWalletBalance;
import com.evneren.hfiveasia.server.data.JsonPostAutoTransfer;
import com.evneren.hfiveasia.server.data.JsonPostBankDeposit;
import com.evneren.hfiveasia.server.data.JsonPreDeposit;
import com.evneren.hfiveasia.server.data.JsonPreTransfer;
import com.evneren.hfiveasia.server.data.JsonPreWithdrawal;
import com.evneren.hfiveasia.server.data.JsonTransferWallet;
import com.evneren.hfiveasia.server.data.JsonWithdrawal;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
        server.route("GET", "member-wallet-balance", call -> balances(wallet(store, call)));
        server.route("GET", "auto-transfer", call -> autoTransfer(store, call));
        server.route("POST", "auto-transfer", call -> {
            JsonPostAutoTransfer answer = new JsonPostAutoTransfer();
            answer.auto_transfer = wallet(store, call).auto_transfer = call.param("auto_transfer").equals("1");
            return answer;
        });
        server.route("GET", "transfer", call -> preTransfer(store, wallet(store, call)));
        server.route("POST", "transfer", call -> transfer(store, wallet(store, call), call));
        server.route("GET", "withdrawal", call -> preWithdrawal(wallet(store, call)));
        server.route("POST", "withdrawal", call -> withdraw(store, wallet(store, call), call));
        server.route("POST", "add-bank", call -> addBank(store, call));
        server.route("GET", "deposit", call -> preDeposit(store, call));
        server.route("POST", "deposit", call -> deposit(store, wallet(store, call), call));
        server.route("GET", "history", call -> history(wallet(store, call), call));
    }

    /** The signed-in member's wallet state, made from the seed (or empty) on first use. */
    static Store.Wallet wallet(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Member member = call.member();
        return store.wallets.computeIfAbsent(member, m -> {
            Store.Wallet wallet = store.memberWallets.getOrDefault(m.username, new Store.Wallet());
            Map<String, Double> seeded = wallet.balances;
            wallet.balances = new java.util.LinkedHashMap<>();
            for (Store.Product product : store.products) {
                wallet.balances.put(product.wallet, seeded.getOrDefault(product.wallet, 0.0));
            }
            return wallet;
        });
    }

    static String productName(Store store, String code) {
        for (Store.Product product : store.products) {
            if (product.wallet.equals(code)) {
                return product.name;
            }
        }
        return null;
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** The amount as a positive number, or the field's refusal. */
    static double amount(ReplacementServer.Call call, double min) throws ReplacementServer.Refused {
        String text = call.param("amount").trim();
        if (text.isEmpty()) {
            throw new ReplacementServer.Refused(422, "amount", "The amount field is required.");
        }
        double amount;
        try {
            amount = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Refused(422, "amount", "The amount must be a number.");
        }
        if (amount <= 0 || amount < min) {
            throw new ReplacementServer.Refused(422, "amount", String.format(Locale.US, "The amount must be at least %.2f.", Math.max(min, 0.01)));
        }
        return round(amount);
    }

    static JsonHistory.Data record(Store store, Store.Wallet wallet, String type, String walletCode, double amount, String status) {
        JsonHistory.Data row = new JsonHistory.Data();
        row.id = String.valueOf(++store.lastId);
        row.transaction_type = type;
        row.wallet = walletCode;
        row.amount = amount;
        row.status = status;
        row.reference_no = type.substring(0, 1).toUpperCase(Locale.ROOT) + row.id;
        row.created_at = row.updated_at = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        wallet.ledger.add(row);
        return row;
    }

    static JsonMemberWalletBalance balances(Store.Wallet wallet) {
        JsonMemberWalletBalance answer = new JsonMemberWalletBalance();
        List<JsonMemberWalletBalance.WalletBalance> list = new ArrayList<>();
        wallet.balances.forEach((code, balance) -> {
            JsonMemberWalletBalance.WalletBalance entry = new JsonMemberWalletBalance.WalletBalance();
            entry.wallet = code;
            entry.balance = balance;
            list.add(entry);
        });
        answer.wallet_balance = list.toArray(new JsonMemberWalletBalance.WalletBalance[0]);
        return answer;
    }

    static JsonAutoTransfer autoTransfer(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        JsonAutoTransfer answer = new JsonAutoTransfer();
        answer.auto_transfer = wallet(store, call).auto_transfer;
        answer.username = call.member().username;
        return answer;
    }

    /** Unmet promotion turnover: what must be played before a withdrawal. */
    static double outstanding(Store.Wallet wallet) {
        double outstanding = 0;
        for (JsonHistory.Data row : wallet.ledger) {
            if ("promotion".equals(row.transaction_type) && "running".equals(row.status)) {
                outstanding += Math.max(0, row.target_amount - row.turnover_amount);
            }
        }
        return round(outstanding);
    }

    static JsonPreTransfer preTransfer(Store store, Store.Wallet wallet) {
        JsonPreTransfer answer = new JsonPreTransfer();
        answer.products = new JsonPreTransfer.Products[store.products.size()];
        for (int i = 0; i < answer.products.length; i++) {
            Store.Product product = store.products.get(i);
            JsonPreTransfer.Products entry = answer.products[i] = new JsonPreTransfer.Products();
            entry.id = i + 1;
            entry.wallet = product.wallet;
            entry.wallet_name = entry.name = product.name;
            entry.main = i == 0 ? 1 : 0;
            entry.balance = wallet.balances.get(product.wallet);
            entry.status = "active";
        }
        answer.running_promotion = outstanding(wallet) > 0;
        List<JsonPreTransfer.Promos> promos = new ArrayList<>();
        for (Store.TransferPromotion promotion : store.transferPromotions) {
            if (claims(wallet, promotion.id) < promotion.max_per_member) {
                JsonPreTransfer.Promos entry = new JsonPreTransfer.Promos();
                entry.id = entry.promo_content_id = promotion.id;
                entry.name = entry.promo_name = promotion.name;
                entry.content = promotion.content;
                entry.max_per_member = promotion.max_per_member;
                entry.wallets = promotion.wallets.toArray(new String[0]);
                entry.image = new JsonPreTransfer.Image();
                entry.image.mobile = promotion.image;
                promos.add(entry);
            }
        }
        answer.promos = promos.toArray(new JsonPreTransfer.Promos[0]);
        return answer;
    }

    static long claims(Store.Wallet wallet, int promotionId) {
        return wallet.ledger.stream().filter(row -> "promotion".equals(row.transaction_type) && row.promotion_id == promotionId).count();
    }

    static JsonTransferWallet transfer(Store store, Store.Wallet wallet, ReplacementServer.Call call) throws ReplacementServer.Refused {
        String from = call.param("from_wallet");
        String to = call.param("to_wallet");
        if (!wallet.balances.containsKey(from)) {
            throw new ReplacementServer.Refused(422, "from_wallet", "The selected from wallet is invalid.");
        }
        if (!wallet.balances.containsKey(to)) {
            throw new ReplacementServer.Refused(422, "to_wallet", "The selected to wallet is invalid.");
        }
        if (from.equals(to)) {
            throw new ReplacementServer.Refused(422, "to_wallet", "The to wallet and from wallet must be different.");
        }
        double amount = amount(call, 1);
        if (amount > wallet.balances.get(from)) {
            throw new ReplacementServer.Refused(422, "amount", "The amount is more than the balance of " + productName(store, from) + ".");
        }
        Store.TransferPromotion promotion = null;
        int promotionId = call.param("promotion_id").isEmpty() ? 0 : Integer.parseInt(call.param("promotion_id"));
        if (promotionId != 0) {
            for (Store.TransferPromotion candidate : store.transferPromotions) {
                promotion = candidate.id == promotionId ? candidate : promotion;
            }
            if (promotion == null || !promotion.wallets.contains(to) || claims(wallet, promotionId) >= promotion.max_per_member) {
                throw new ReplacementServer.Refused(422, "promotion_id", "This promotion can't be claimed on " + productName(store, to) + ".");
            }
        }
        wallet.balances.put(from, round(wallet.balances.get(from) - amount));
        wallet.balances.put(to, round(wallet.balances.get(to) + amount));
        JsonHistory.Data row = record(store, wallet, "transfer", to, amount, "approved");
        row.from_wallet = from;
        row.to_wallet = to;
        if (promotion != null) {
            double bonus = round(amount * promotion.bonus_percent / 100);
            wallet.balances.put(to, round(wallet.balances.get(to) + bonus));
            JsonHistory.Data claim = record(store, wallet, "promotion", to, bonus, "running");
            claim.promotion_id = promotion.id;
            claim.promo_name = promotion.name;
            claim.target_type = "turnover";
            claim.target_amount = round((amount + bonus) * promotion.turnover_multiplier);
        }
        JsonTransferWallet answer = new JsonTransferWallet();
        answer.wallet_id = to;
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

    static JsonWithdrawal withdraw(Store store, Store.Wallet wallet, ReplacementServer.Call call) throws ReplacementServer.Refused {
        JsonPreWithdrawal.Banks bank = null;
        for (JsonPreWithdrawal.Banks candidate : wallet.banks) {
            bank = String.valueOf(candidate.id).equals(call.param("user_bank_id")) ? candidate : bank;
        }
        if (call.param("user_bank_id").isEmpty()) {
            throw new ReplacementServer.Refused(422, "user_bank_id", "Please choose a bank account.");
        }
        if (bank == null) {
            throw new ReplacementServer.Refused(422, "user_bank_id", "The selected bank account is invalid.");
        }
        double amount = amount(call, 10);
        if (amount > wallet.balances.get("main")) {
            throw new ReplacementServer.Refused(422, "amount", "The amount is more than your balance.");
        }
        if (outstanding(wallet) > 0) {
            throw new ReplacementServer.Refused(422, "amount", "Please complete the promotion turnover first.");
        }
        wallet.balances.put("main", round(wallet.balances.get("main") - amount));
        JsonHistory.Data row = record(store, wallet, "withdraw", "main", amount, "pending");
        row.bank_id = bank.id;
        row.bank_name = bank.bank_name;
        row.bank_acc_no = bank.bank_acc_no;
        JsonWithdrawal answer = new JsonWithdrawal();
        answer.wallet = "main";
        answer.balance = wallet.balances.get("main");
        return answer;
    }

    static JsonPreWithdrawal addBank(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Wallet wallet = wallet(store, call);
        if (call.param("bank_name").trim().isEmpty()) {
            throw new ReplacementServer.Refused(422, "bank_name", "The bank name field is required.");
        }
        if (!call.param("bank_acc_no").trim().matches("[0-9-]{6,20}")) {
            throw new ReplacementServer.Refused(422, "bank_acc_no", "The bank account number must be 6 to 20 digits.");
        }
        JsonPreWithdrawal.Banks bank = new JsonPreWithdrawal.Banks();
        bank.id = ++store.lastId;
        bank.bank_name = call.param("bank_name").trim();
        bank.bank_acc_no = call.param("bank_acc_no").trim();
        bank.bank_holder_name = call.member().username;
        bank.currency = call.member().currency;
        bank.status = "pending";
        wallet.banks.add(bank);
        return preWithdrawal(wallet);
    }

    static JsonPreDeposit preDeposit(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Wallet wallet = wallet(store, call);
        JsonPreDeposit answer = new JsonPreDeposit();
        answer.deposit_channel = new JsonPreDeposit.DepositChannel[store.depositMethods.size()];
        answer.banks = new JsonPreDeposit.Banks[store.depositMethods.size()];
        for (int i = 0; i < answer.banks.length; i++) {
            Store.DepositMethod method = store.depositMethods.get(i);
            answer.deposit_channel[i] = new JsonPreDeposit.DepositChannel();
            answer.deposit_channel[i].id = method.id;
            answer.deposit_channel[i].name = method.name;
            JsonPreDeposit.Banks bank = answer.banks[i] = new JsonPreDeposit.Banks();
            bank.id = i + 1;
            bank.type = method.id;
            bank.name = method.bank_name;
            bank.bank_acc_no = method.bank_acc_no;
            bank.min_amount = String.valueOf(method.min_amount);
            bank.max_amount = String.valueOf(method.max_amount);
            bank.currency = call.member().currency;
        }
        if (!wallet.banks.isEmpty()) {
            answer.active_bank = new JsonPreDeposit.ActiveBank();
            answer.active_bank.bank_name = wallet.banks.get(0).bank_name;
            answer.active_bank.bank_acc_no = wallet.banks.get(0).bank_acc_no;
        }
        LocalDateTime now = LocalDateTime.now();
        answer.current_datetime = new JsonPreDeposit.CurrentDatetime();
        answer.current_datetime.date = now.toLocalDate().toString();
        answer.current_datetime.hour = now.getHour();
        answer.current_datetime.min = now.getMinute();
        return answer;
    }

    static JsonPostBankDeposit deposit(Store store, Store.Wallet wallet, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.DepositMethod method = null;
        for (Store.DepositMethod candidate : store.depositMethods) {
            method = candidate.id.equals(call.param("channel")) ? candidate : method;
        }
        if (method == null) {
            throw new ReplacementServer.Refused(422, "general", "The selected deposit method is invalid.");
        }
        double amount = amount(call, method.min_amount);
        if (amount > method.max_amount) {
            throw new ReplacementServer.Refused(422, "amount", String.format(Locale.US, "The amount may not be greater than %.2f.", method.max_amount));
        }
        if (call.param("bank_acc_no").trim().isEmpty()) {
            throw new ReplacementServer.Refused(422, "bank_acc_no", "The bank account number field is required.");
        }
        JsonPostBankDeposit answer = new JsonPostBankDeposit();
        answer.is_first_deposit = wallet.ledger.stream().noneMatch(row -> "deposit".equals(row.transaction_type) && "approved".equals(row.status));
        JsonHistory.Data row = record(store, wallet, "deposit", "main", amount, "pending");
        row.transfer_type = method.id;
        row.bank_name = method.bank_name;
        row.bank_acc_no = call.param("bank_acc_no").trim();
        answer.deposit_id = row.id;
        answer.success_message = String.format(Locale.US, "Deposit %s of %s %.2f received; it is pending approval.",
                row.reference_no, call.member().currency, amount);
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
        answer.view = type;
        answer.historyType = new String[]{"all", "deposit", "withdraw", "transfer", "promotion", "bonus", "product"};
        JsonHistory.History history = answer.history = new JsonHistory.History();
        history.total = rows.size();
        history.per_page = PER_PAGE;
        history.current_page = page;
        history.last_page = Math.max(1, (rows.size() + PER_PAGE - 1) / PER_PAGE);
        int from = Math.min((page - 1) * PER_PAGE, rows.size());
        int to = Math.min(from + PER_PAGE, rows.size());
        history.from = from + 1;
        history.to = to;
        history.data = rows.subList(from, to).toArray(new JsonHistory.Data[0]);
        history.path = "history";
        history.next_page_url = page < history.last_page ? "history?type=" + type + "&page=" + (page + 1) : null;
        return answer;
    }
}
