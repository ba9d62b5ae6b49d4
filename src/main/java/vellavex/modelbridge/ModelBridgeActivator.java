package vellavex.modelbridge;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ModelBridgeActivator extends Plugin {

    /** The plug-in ID */
    public static final String PLUGIN_ID = "vellavex.modelbridge";

    // The shared instance
    private static ModelBridgeActivator defaultInstance;

    /**
     * The constructor.
     */
    public ModelBridgeActivator()
    {
    }

    /** {@inheritDoc} */
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        // Published only after super.start succeeds; BridgeFactory.createWithNoContents reads it
        // through getDefault.
        defaultInstance = this;
    }

    /** {@inheritDoc} */
    @Override
    public void stop(BundleContext context) throws Exception
    {
        // Cleared before super.stop, so getDefault returns null from here on.
        defaultInstance = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance.
     * 
     * @return the shared instance
     */
    public static ModelBridgeActivator getDefault()
    {
        return defaultInstance;
    }
}
