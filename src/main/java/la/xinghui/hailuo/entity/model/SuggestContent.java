package la.xinghui.hailuo.entity.model;

/**
 * valueOf() matching is case-sensitive, and renaming a constant changes what it accepts.
 */
public enum SuggestContent {
	LectureFICC,
	LectureFund,
	Album,
	Lecturer,
	LectureSeries,
	FundOrg,
	Other
}
