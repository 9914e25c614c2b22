package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** Stand-in for the game's damage source: a damage type (its key and the tags it is in) and the direct entity. */
public class DamageSource {

    private final ResourceKey type;
    private final Set<TagKey> typeTags;
    private final Entity directEntity;

    public DamageSource(ResourceKey type, Set<TagKey> typeTags, Entity directEntity) {
        this.type = type;
        this.typeTags = typeTags;
        this.directEntity = directEntity;
    }

    /** Is this damage's type in the tag. */
    public boolean m_269533_(TagKey tag) {
        return typeTags.contains(tag);
    }

    /** Is this damage's type the given key. */
    public boolean m_276093_(ResourceKey key) {
        return type.equals(key);
    }

    /** The entity that dealt the damage directly: the attacker, or the projectile. */
    public Entity m_7640_() {
        return directEntity;
    }
}
