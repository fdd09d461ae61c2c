/*
 * Draws the Adept entity with a player model and the TEX skin. After the normal render it adds a
 * floating "/objectif" label above the entity, turned to face the camera, and skips the label when
 * the entity check is true or beyond the distance cutoff.
 */
package com.evbeno.servergoal.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.entity.AdeptEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** Renders the {@link AdeptEntity} with a player model and the Adept skin, plus a command hint above it. */
public class AdeptRenderer extends HumanoidMobRenderer<AdeptEntity, PlayerModel<AdeptEntity>> {

	private static final ResourceLocation TEX =
		ServerGoal.rl("textures/entity/adept.png");

	public AdeptRenderer(EntityRendererProvider.Context ctx) {
		super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
	}

	private static final Component HINT =
		Component.m_237113_("/objectif").m_130938_(s -> s.m_178520_(0xB266FF));

	@Override
	public void m_7392_(AdeptEntity e, float yaw, float pt, PoseStack ps, MultiBufferSource buffers, int light) {
		super.m_7392_(e, yaw, pt, ps, buffers, light);

		// The cutoff is written as 64 * 64 = 4096, so the value it is compared with is a squared
		// one.
		if (e.m_20145_() || this.f_114476_.m_114471_(e) > 64 * 64) {
			return;
		}

		ps.m_85836_();
		// The label is raised by the entity's m_278726_() value minus 0.25 before the camera
		// rotation is applied.
		ps.m_252880_(0, e.m_278726_() - 0.25f, 0);
		ps.m_252781_(this.f_114476_.m_253208_());
		// The negative x and y factors mirror those axes, and 0.025 shrinks font units to world
		// size.
		ps.m_85841_(-0.025f, -0.025f, 0.025f);

		Matrix4f m = ps.m_85850_().m_252922_();
		Font font = this.m_114481_();
		float x = -font.m_92852_(HINT) / 2f;
		// The background alpha goes into the top byte; a returned 0.25 gives (int)63.75 = 63, that
		// is 0x3F000000.
		int bg = (int) (Minecraft.m_91087_().f_91066_.m_92141_(0.25f) * 255) << 24;
		// The first pass is faint (alpha 0x20) in SEE_THROUGH mode with the background, and the
		// second is opaque in NORMAL mode with no background, so the label stays dimly visible
		// through walls.
		font.m_272077_(HINT, x, 0, 0x20FFFFFF, false, m, buffers, Font.DisplayMode.SEE_THROUGH, bg, light);
		font.m_272077_(HINT, x, 0, 0xFFFFFFFF, false, m, buffers, Font.DisplayMode.NORMAL, 0, light);

		ps.m_85849_();
	}

	@Override
	protected boolean m_6512_(AdeptEntity e) {
		return false;
	}

	@Override
	public ResourceLocation m_5478_(AdeptEntity e) {
		return TEX;
	}
}
