/*
 * Widget setup screen whose saved configuration binds a widget id to the chosen miner's address
 * through ProfitabilityWidgetProvider, and which names that provider's data-update action.
 */
package net.ralteria.activity;

import net.ralteria.db.entity.MinerEntity;
import net.ralteria.widget.home.ProfitabilityWidgetProvider;

public class ProfitabilityWidgetConfiguratorActivity extends BaseWidgetConfiguratorActivity {

    @Override
    protected void saveConfiguration(int widgetId, MinerEntity entity) {
        ProfitabilityWidgetProvider.setupWidget(widgetId, entity.getAddress(), preferences);
    }

    @Override
    protected String getUpdateAction() {
        return ProfitabilityWidgetProvider.UPDATE_WIDGET_DATA;
    }
}
