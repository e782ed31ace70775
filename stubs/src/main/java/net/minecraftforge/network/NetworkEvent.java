// Stand-in for Forge 47: the context a received message is handled in.
package net.minecraftforge.network;

public final class NetworkEvent {
    private NetworkEvent() {}

    public static final class Context {
        /** Runs the work on the receiving side's main thread; the stand-in has one thread. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
