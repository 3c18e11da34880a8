package stubserver;

/** One area of the servers (a controller's worth of endpoints); registers its paths. */
interface Area {
    void register(Routes routes);
}
