// Stands in for the shop backend's commands of the personal centre, account security, addresses, settings and feedback, QR card.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;

class ProfileCommands extends CommandGroup {

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        return null;
    }
}
