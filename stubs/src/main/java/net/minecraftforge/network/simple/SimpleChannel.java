// Stand-in for Forge 47: a channel of indexed messages; the local player's client connection receives them.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final boolean clientAccepts;
    private final Map<Class<?>, MessageBuilder<?>> messages = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name, boolean clientAccepts) {
        this.name = name;
        this.clientAccepts = clientAccepts;
    }

    /**
     * The index and direction are ignored here; Forge writes the index ahead of each message and
     * lets only the given direction receive it.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type);
    }

    /**
     * Encodes the message; when the addressed player is the one whose client runs here, the client
     * decodes it and runs the handler.
     */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        MessageBuilder<M> handler = (MessageBuilder<M>) messages.get(message.getClass());
        if (handler == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        handler.encoder.accept(message, buf);
        if (clientAccepts && Minecraft.m_91087_().connectedTo(target.player())) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            // The consumer is called at once on the sending thread; Forge's consumerMainThread
            // queues it on the main thread and marks the packet handled.
            handler.consumer.accept(handler.decoder.apply(buf), () -> context);
        }
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type) {
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }
    }
}
