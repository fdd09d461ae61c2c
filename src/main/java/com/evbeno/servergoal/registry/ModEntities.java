/*
 * Builds three entity types as static finals when the class loads, all in MobCategory.MISC.
 * register() then enters each one in the entity registry under the same id string that its builder
 * was given.
 */
package com.evbeno.servergoal.registry;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.entity.AdeptEntity;
import com.evbeno.servergoal.entity.PodiumEntity;
import com.evbeno.servergoal.entity.RitualEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntities {
    private ModEntities() {}

    /**
     * Each builder passes two floats and an integer. ADEPT and RITUAL use 3 for the integer, and
     * PODIUM uses 4.
     */
    public static final EntityType<AdeptEntity> ADEPT = EntityType.Builder
            .<AdeptEntity>m_20704_(AdeptEntity::new, MobCategory.MISC)
            .m_20699_(0.6F, 1.95F)
            .m_20702_(3)
            .m_20712_("butterfly_adept");

    /**
     * RITUAL is the only type that also calls m_20717_(20) and m_20716_().
     */
    public static final EntityType<RitualEntity> RITUAL = EntityType.Builder
            .<RitualEntity>m_20704_(RitualEntity::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.5F)
            .m_20702_(3)
            .m_20717_(20)
            .m_20716_()
            .m_20712_("butterfly_ritual");

    public static final EntityType<PodiumEntity> PODIUM = EntityType.Builder
            .<PodiumEntity>m_20704_(PodiumEntity::new, MobCategory.MISC)
            .m_20699_(3.0F, 1.0F)
            .m_20702_(4)
            .m_20712_("season_podium");

    /**
     * The ids passed to rl() must match the strings given to m_20712_ above. The fields are
     * already built when this runs, because reading this class initializes it first.
     */
    public static void register() {
        Registry.m_122965_(BuiltInRegistries.f_256780_, ServerGoal.rl("butterfly_adept"), ADEPT);
        Registry.m_122965_(BuiltInRegistries.f_256780_, ServerGoal.rl("butterfly_ritual"), RITUAL);
        Registry.m_122965_(BuiltInRegistries.f_256780_, ServerGoal.rl("season_podium"), PODIUM);
    }
}
