// Stands in for the shop backend's commands of the gift mall: products, specifications, orders, payment, reviews, returns and exchanges.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;

class MallCommands extends CommandGroup {

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        return null;
    }
}
