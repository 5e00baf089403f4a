/*
 * Holds the full detail of one movie or series as one object graph. Top-level fields carry the
 * movie's text data plus lists of TagEntity, RelativeEntity and SeasonEntity, and each
 * SeasonEntity holds its own EpisodeEntity list. The top-level Episode, DefaultEpisode and
 * DefaultSeason reuse those nested types. No field is annotated, so under default naming each JSON
 * key must match its field name exactly, capitals included. IsSerie, Episode, DefaultEpisode,
 * DefaultSeason and several nested fields have getters but no setters, so only deserialization
 * fills them.
 */
package com.elmetor.apps.android.models.api.movie;

import icetea.com.hdvietplayer.player.LogoVO;

import java.util.List;

/**
 *  Represents detail movie
 */
public class MovieDetail {
	/**
	 * Movie ID
	 */
	private String MovieID;
	/**
	 * Creator
	 */
	private String Creator;
	/**
	 * Runtime
	 */
	private String Runtime;
	/**
	 * Season
	 */
	private List<SeasonEntity> Season;
	/**
	 * PlotVI
	 */
	private String PlotVI;
	/**
	 * CommentLink
	 */
	private String CommentLink;
	/**
	 * Poster
	 */
	private String Poster;
	/**
	 * ParentControlRated
	 */
	private String ParentControlRated;
	/**
	 * KnownAs
	 */
	private String KnownAs;
	/**
	 * Country
	 */
	private String Country;
	/**
	 * PlotEN
	 */
	private String PlotEN;
	/**
	 * SeasonIndex
	 */
	private String SeasonIndex;
	/**
	 * TotalSeason
	 */
	private int TotalSeason;
	/**
	 * Tag
	 */
	private List<TagEntity> Tag;
	/**
	 * TagID
	 */
	private String TagID;
	/**
	 * TagTypeID
	 */
	private String TagTypeID;
	/**
	 * Backdrop
	 */
	private String Backdrop;
	/**
	 * ImdbRating
	 */
	private String ImdbRating;
	/**
	 * Cast
	 */
	private String Cast;
	/**
	 * TagName
	 */
	private String TagName;
	/**
	 * ReleasedDate
	 */
	private String ReleasedDate;
	/**
	 * Audio
	 */
	private String Audio;
	/**
	 * WrapLink
	 */
	private String WrapLink;
	/**
	 * MovieName
	 */
	private String MovieName;
	/**
	 * Banner
	 */
	private String Banner;
	/**
	 * Director
	 */
	private String Director;
	/**
	 * Relative
	 */
	private List<RelativeEntity> Relative;
	/**
	 * IsSerie
	 */
	private int IsSerie;
	/**
	 * Episode
	 * List
	 */
	private List<SeasonEntity.EpisodeEntity> Episode;
	/**
	 * EpisodeSelected

	 */
	private SeasonEntity.EpisodeEntity DefaultEpisode;

	/**
	 * This is its own object built from the key DefaultSeason, not looked up from the Season list.
	 * It has no setter.
	 */
	private SeasonEntity DefaultSeason;

	/**
	 * Holds the LogoVO list read from the key Logo; this class only stores and returns it.
	 */
	private List<LogoVO> Logo;

	public List<LogoVO> getLogo() {
		return Logo;
	}

	public void setLogo(List<LogoVO> logo) {
		Logo = logo;
	}

	/**
	 * This setter stands above the ImdbVotes declaration, which Java allows for fields. ImdbVotes
	 * is a String, like ImdbRating.
	 */
	public void setImdbVotes(String ImdbVotes) {
		this.ImdbVotes = ImdbVotes;
	}
	/**
	 * ImdbVotes
	 */
	private String ImdbVotes;


	public void setMovieID(String MovieID) {
		this.MovieID = MovieID;
	}

	public void setCreator(String Creator) {
		this.Creator = Creator;
	}

	public void setRuntime(String Runtime) {
		this.Runtime = Runtime;
	}

	public void setSeason(List<SeasonEntity> Season) {
		this.Season = Season;
	}

	public void setPlotVI(String PlotVI) {
		this.PlotVI = PlotVI;
	}

	public void setCommentLink(String CommentLink) {
		this.CommentLink = CommentLink;
	}

	public void setPoster(String Poster) {
		this.Poster = Poster;
	}

	public void setParentControlRated(String ParentControlRated) {
		this.ParentControlRated = ParentControlRated;
	}

	public void setKnownAs(String KnownAs) {
		this.KnownAs = KnownAs;
	}

	public void setCountry(String Country) {
		this.Country = Country;
	}

	public void setPlotEN(String PlotEN) {
		this.PlotEN = PlotEN;
	}

	/**
	 * SeasonIndex is a String here and in SeasonEntity.
	 */
	public void setSeasonIndex(String SeasonIndex) {
		this.SeasonIndex = SeasonIndex;
	}

	/**
	 * TotalSeason is an int that is not compared with the size of Season here; a missing key
	 * leaves it 0.
	 */
	public void setTotalSeason(int TotalSeason) {
		this.TotalSeason = TotalSeason;
	}

	public void setTag(List<TagEntity> Tag) {
		this.Tag = Tag;
	}

	public void setBackdrop(String Backdrop) {
		this.Backdrop = Backdrop;
	}

	public void setImdbRating(String ImdbRating) {
		this.ImdbRating = ImdbRating;
	}

	public void setCast(String Cast) {
		this.Cast = Cast;
	}

	public void setReleasedDate(String ReleasedDate) {
		this.ReleasedDate = ReleasedDate;
	}

	public void setAudio(String Audio) {
		this.Audio = Audio;
	}

	public void setWrapLink(String WrapLink) {
		this.WrapLink = WrapLink;
	}

	public void setMovieName(String MovieName) {
		this.MovieName = MovieName;
	}

	public void setBanner(String Banner) {
		this.Banner = Banner;
	}

	public void setDirector(String Director) {
		this.Director = Director;
	}

	public void setRelative(List<RelativeEntity> Relative) {
		this.Relative = Relative;
	}

	public String getImdbVotes() {
		return ImdbVotes;
	}

	public String getMovieID() {
		return MovieID;
	}

	public String getCreator() {
		return Creator;
	}

	public String getRuntime() {
		return Runtime;
	}

	public List<SeasonEntity> getSeason() {
		return Season;
	}

	public String getPlotVI() {
		return PlotVI;
	}

	public String getCommentLink() {
		return CommentLink;
	}

	public String getPoster() {
		return Poster;
	}

	public String getParentControlRated() {
		return ParentControlRated;
	}

	public String getKnownAs() {
		return KnownAs;
	}

	public String getCountry() {
		return Country;
	}

	public String getPlotEN() {
		return PlotEN;
	}

	public String getSeasonIndex() {
		return SeasonIndex;
	}

	public int getTotalSeason() {
		return TotalSeason;
	}

	public List<TagEntity> getTag() {
		return Tag;
	}

	public String getBackdrop() {
		return Backdrop;
	}

	public String getImdbRating() {
		return ImdbRating;
	}

	public String getCast() {
		return Cast;
	}

	public String getReleasedDate() {
		return ReleasedDate;
	}

	public String getAudio() {
		return Audio;
	}

	public String getWrapLink() {
		return WrapLink;
	}

	public String getMovieName() {
		return MovieName;
	}

	public String getBanner() {
		return Banner;
	}

	public String getDirector() {
		return Director;
	}

	public List<RelativeEntity> getRelative() {
		return Relative;
	}

	/**
	 * IsSerie is an int with no setter, and a missing key gives 0. The code here does not define
	 * which values mean a series.
	 */
	public int getIsSerie() {
		return IsSerie;
	}

	/**
	 * This top-level list uses SeasonEntity.EpisodeEntity but is filled from its own Episode key.
	 * It is separate from the Episode list inside each SeasonEntity.
	 */
	public List<SeasonEntity.EpisodeEntity> getEpisode() {
		return Episode;
	}

	/**
	 * Returns the episode built from the DefaultEpisode key, or null when that key is absent.
	 */
	public SeasonEntity.EpisodeEntity getDefaultEpisode() {
		return DefaultEpisode;
	}

	public SeasonEntity getDefaultSeason() {
		return DefaultSeason;
	}

	/**
	 * TagID, TagName and TagTypeID also exist on TagEntity. These top-level values are set and
	 * read on their own, with no link to the Tag list.
	 */
	public void setTagID(String TagID) {
		this.TagID = TagID;
	}

	public void setTagName(String TagName) {
		this.TagName = TagName;
	}

	public void setTagTypeID(String TagTypeID) {
		this.TagTypeID = TagTypeID;
	}

	public String getTagID() {
		return TagID;
	}

	public String getTagName() {
		return TagName;
	}

	public String getTagTypeID() {
		return TagTypeID;
	}

	/**
	 * One tag attached to the movie. As a non-static inner class, creating one in code needs an
	 * enclosing MovieDetail, as in detail.new TagEntity().
	 */
	public class TagEntity {
		/**
		 * TagTypeID
		 */
		private String TagTypeID;
		/**
		 * TagID
		 */
		private String TagID;
		/**
		 * TagName
		 */
		private String TagName;

		public void setTagTypeID(String TagTypeID) {
			this.TagTypeID = TagTypeID;
		}

		public void setTagID(String TagID) {
			this.TagID = TagID;
		}

		public void setTagName(String TagName) {
			this.TagName = TagName;
		}

		public String getTagTypeID() {
			return TagTypeID;
		}

		public String getTagID() {
			return TagID;
		}

		public String getTagName() {
			return TagName;
		}
	}

	/**
	 * Relative entries are read from the keys MovieID, Backdrop, KnownAs, MovieName, ImdbRating and
	 * Country.
	 */
	public class RelativeEntity {
		/**
		 * MovieID
		 */
		private String MovieID;
		/**
		 * ImdbRating
		 */
		private String ImdbRating;
		/**
		 * Country
		 */
		private String Country;
		/**
		 * Poster
		 */
		private String Backdrop;

		/**
		 * KnownAs
		 */
		private String KnownAs;
		/**
		 * MovieName
		 */
		private String MovieName;

		/**
		 * There are no setters for ImdbRating or Country, so those two come only from
		 * deserialization.
		 */
		public void setMovieID(String MovieID) {
			this.MovieID = MovieID;
		}

		/**
		 * The Poster accessors store and return the Backdrop field, so the JSON key Backdrop, not
		 * Poster, supplies this value. Renaming the field would change the key that is read.
		 */
		public void setPoster(String Poster) {
			this.Backdrop = Poster;
		}

		public void setKnownAs(String KnownAs) {
			this.KnownAs = KnownAs;
		}


		public void setMovieName(String MovieName) {
			this.MovieName = MovieName;
		}

		public String getMovieID() {
			return MovieID;
		}

		public String getImdbRating() {
			return ImdbRating;
		}

		public String getPoster() {
			return Backdrop;
		}

		public String getKnownAs() {
			return KnownAs;
		}

		public String getCountry() {
			return Country;
		}

		public String getMovieName() {
			return MovieName;
		}
	}

	/**
	 * One season of a series. Its Episode list holds EpisodeEntity objects, whose class is nested
	 * inside this one.
	 */
	public class SeasonEntity {
		/**
		 * SeasonID
		 */
		private String SeasonID;
		/**
		 * Poster
		 */
		private String Poster;
		/**
		 * IsReleased
		 */
		private String IsReleased;
		/**
		 * TotalEpisode
		 */
		private int TotalEpisode;
		/**
		 * SeasonIndex
		 */
		private String SeasonIndex;
		/**
		 * Episode
		 */
		private List<EpisodeEntity> Episode;

		public void setEpisode(List<EpisodeEntity> Episode) {
			this.Episode = Episode;
		}

		public void setPoster(String Poster) {
			this.Poster = Poster;
		}

		public void setSeasonIndex(String SeasonIndex) {
			this.SeasonIndex = SeasonIndex;
		}

		public void setIsReleased(String IsReleased) {
			this.IsReleased = IsReleased;
		}

		public void setSeasonID(String SeasonID) {
			this.SeasonID = SeasonID;
		}

		public List<EpisodeEntity> getEpisode() {
			return Episode;
		}

		/**
		 * TotalEpisode has no setter and is not derived from the size of Episode; a missing key
		 * gives 0.
		 */
		public int getTotalEpisode() {
			return TotalEpisode;
		}

		public String getPoster() {
			return Poster;
		}

		public String getSeasonIndex() {
			return SeasonIndex;
		}

		public String getIsReleased() {
			return IsReleased;
		}

		public String getSeasonID() {
			return SeasonID;
		}

		/**
		 * One episode. It is an inner class of the inner SeasonEntity, so building one by hand
		 * needs a SeasonEntity instance, which is itself tied to a MovieDetail.
		 */
		public class EpisodeEntity {
			/**
			 * EpisodeIndex
			 */
			private int EpisodeIndex;
			/**
			 * Poster
			 */
			private String Poster;
			/**
			 * Title
			 */
			private String Title;
			/**
			 * EpisodeID
			 */
			private String EpisodeID;

			/**
			 * The VODID accessors read and write the EpisodeID field, so the value comes from the
			 * key EpisodeID; no VODID key is read.
			 */
			public void setVODID(String VODID) {
				this.EpisodeID = VODID;
			}

			public void setPoster(String Poster) {
				this.Poster = Poster;
			}

			public void setTitle(String Title) {
				this.Title = Title;
			}

			public String getVODID() {
				return EpisodeID;
			}

			/**
			 * EpisodeIndex is an int with no setter, so a missing key gives 0.
			 */
			public int getEpisodeIndex() {
				return EpisodeIndex;
			}

			public String getPoster() {
				return Poster;
			}

			public String getTitle() {
				return Title;
			}
		}
	}
}
