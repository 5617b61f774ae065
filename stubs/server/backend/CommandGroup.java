// Stands in for one part of the shop backend (which cannot be had): the commands of one area of the
// app, with that area's own records, seeded from its own file under stubs/server/seed/.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityOut;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class CommandGroup {

    protected static final Gson gson = new Gson();

    /** Every group, each seeded afresh. */
    static List<CommandGroup> all() {
        List<CommandGroup> groups = new ArrayList<CommandGroup>();
        groups.add(new ProfileCommands());
        groups.add(new DiscoverCommands());
        groups.add(new CreditCommands());
        groups.add(new LotteryCommands());
        groups.add(new MallCommands());
        groups.add(new SearchCommands());
        return groups;
    }

    /** The reply to a command of this group, or null when the command is not one of its own. */
    abstract BaseOut run(Store st, String cmd, String data) throws Exception;

    /** Fills the personal-centre counts (protalNumberQuantity) that this group's records give. */
    void counts(Store st, Store.Account a, ProtalNumberQuantityOut out) {
    }

    /** Reads a seed file of stubs/server/seed/ into that type. */
    protected static <T> T seed(String name, Class<T> type) {
        try (Reader r = new InputStreamReader(CommandGroup.class.getResourceAsStream("/seed/" + name), StandardCharsets.UTF_8)) {
            return gson.fromJson(r, type);
        } catch (Exception e) {
            throw new RuntimeException("cannot read /seed/" + name, e);
        }
    }

    protected static <T extends BaseOut> T ok(T out, String msg) {
        out.retStatus = "1";
        out.retMsg = msg;
        return out;
    }

    protected static <T extends BaseOut> T fail(T out, String msg) {
        out.retStatus = "0";
        out.retMsg = msg;
        return out;
    }
}
