// Stands in for the shop backend's commands of the lucky draws: instances, entries, draws, prizes and prize orders.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;

class LotteryCommands extends CommandGroup {

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        return null;
    }
}
