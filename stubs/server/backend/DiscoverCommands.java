// Stands in for the shop backend's commands of the discover tab: shop dynamics, activities, shops, reports, messages.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;

class DiscoverCommands extends CommandGroup {

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        return null;
    }
}
