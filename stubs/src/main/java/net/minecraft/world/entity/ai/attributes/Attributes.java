// Stand-in for Minecraft's Attributes: the attributes living entities carry.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> GRAVITY = Holder.direct(new Attribute("gravity", 0.08));
}
