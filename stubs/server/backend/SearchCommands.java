// Stands in for the shop backend's commands of the search type picker and the points shops list.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;

class SearchCommands extends CommandGroup {

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        return null;
    }
}
