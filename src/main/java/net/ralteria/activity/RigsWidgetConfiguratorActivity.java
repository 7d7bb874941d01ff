/*
 * Supplies the two hooks the base configurator needs: storing the chosen miner's address for the
 * widget id through RigsWidgetProvider, and naming the broadcast action that updates that widget.
 */
package net.ralteria.activity;

import net.ralteria.db.entity.MinerEntity;
import net.ralteria.widget.home.RigsWidgetProvider;

/**
 * Asks which miner a newly placed rigs widget shows.
 */
public class RigsWidgetConfiguratorActivity extends BaseWidgetConfiguratorActivity {

    @Override
    protected void saveConfiguration(int widgetId, MinerEntity entity) {
        // Only the miner's address is stored with the widget id.
        RigsWidgetProvider.setupWidget(widgetId, entity.getAddress(), preferences);
    }

    @Override
    protected String getUpdateAction() {
        return RigsWidgetProvider.UPDATE_WIDGET_DATA;
    }
}
