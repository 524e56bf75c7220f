package de.brilero.vod.api.logger;

/**
 * Every constant reports the domain "Brilero".
 */
public enum BrileroLogEvent implements Event.Kind {
	screen_name_manual,
	media_interaction,
	ad_action,
	content_interaction,
	slider_content_interaction,
	lottery_content_interaction,
	in_game_content_interaction,
	error_page;

	private static final String DOMAIN = "Brilero";

	@Override
	public String domain() {
		return DOMAIN;
	}

	/**
	 * Bound to BrileroLogEvent through Event.Detail, so Reporter's type parameters only pair these
	 * details with these events. name() returns the identifiers exactly as spelled, mixed
	 * snake_case and camelCase included.
	 */
	public enum Detail implements Event.Detail<BrileroLogEvent> {
		user_id,
		page_name,
		previous_page_name,
		products,
		events,

		teaserPage,
		clickedTeaser,

		content_world,
		content_findingmethod,
		content_position,
		menu_link,

		content_property,
		detailed_action_content_property,

		user_loginstatus,
		account_id,
		user_status,

		loading_time,
		loading_time_page,

		login_action,
		setting_changes,


		page_id,
		cid,

		did,
		 tid,
		 test_group,

		media_interaction,
		media_id,
		media_sampling,
		media_percentage_viewed,
		media_visibility,
		media_interval,
		media_accessibility,

		ad_interaction,
		ad_media,

		custom_content_action,
		custom_content_parameters,

		nielsen_program_title,
		nielsen_duration,
		 oblanor_property_u_name,
		 error_message,
		ecid,
		avatar_edited
	}

}
