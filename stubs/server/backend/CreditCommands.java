// Stands in for the shop backend's commands of credits and beans: credit grants, shop reviews, bean exchange, statements.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;

class CreditCommands extends CommandGroup {

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        return null;
    }
}
