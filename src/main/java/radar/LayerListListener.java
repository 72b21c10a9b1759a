/*
 * Receives the radar page's list of map layer ids (wind, temp, rain, clouds, pressure, rh).
 */
package radar;

import java.util.List;

public interface LayerListListener {

    void setLayerList(List<String> layerList);
}
