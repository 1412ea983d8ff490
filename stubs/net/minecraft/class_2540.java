// Stand-in for Minecraft's PacketByteBuf: the reads and writes the mod uses, handed on to Netty's ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public class_2540 writeInt(int value) {
        parent.writeInt(value);
        return this;
    }

    public class_2540 writeBoolean(boolean value) {
        parent.writeBoolean(value);
        return this;
    }

    public int readInt() {
        return parent.readInt();
    }

    public boolean readBoolean() {
        return parent.readBoolean();
    }
}
